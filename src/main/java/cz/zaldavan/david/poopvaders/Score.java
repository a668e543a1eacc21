/*
 * Plain holder for one score record: an id, the score value and a creation date kept as text. The
 * constructors fill different subsets, and getters and setters expose each field.
 */
package cz.zaldavan.david.poopvaders;

public class Score {
    // private variables
    int _id;
    /**
     * The score is an Integer and may be null after the empty or id-less constructors, so string
     * concatenation would show "null".
     */
    Integer _score;
    String _creationDate;
     
    // Empty constructor
    public Score(){
         
    }
    // constructor
    public Score(int id, Integer score, String creationDate){
        this._id = id;
        this._score = score;
        this._creationDate = creationDate;
    }
     
    // constructor
    public Score(Integer score, String creationDate){
        this._score = score;
        this._creationDate = creationDate;
    }
    
    // constructor
    public Score(Integer score){
        this._score = score;
    }
    // getting ID
    public int getID() {
        return this._id;
    }
     
    // setting id
    public void setID(int id) {
        this._id = id;
    }
     
    // getting score
    public Integer getScore() {
        return this._score;
    }
     
    // setting score
    public void setScore(Integer score) {
        this._score = score;
    }
     
    // getting creation date
    public String getDate() {
        return this._creationDate;
    }
     
    // setting creation date
    public void setDate(String creationDate) {
        this._creationDate = creationDate;
    }
}
