/*
 * Shows the current enemy pictures and lets each button ask the system for an image. Each chosen
 * image is kept as PNG bytes, scaled to the size of the picture it replaces. Pressing use writes
 * only the chosen pictures to the database under their keys and ends with RESULT_OK, which lets
 * SampleGame load again and take them from there.
 */
package cz.zaldavan.david.poopvaders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cz.zaldavan.david.framework.Image;
import cz.zaldavan.david.framework.implementation.AndroidImage;

/**
 * Lets the player pick a picture for the enemy and one for the hit enemy, and saves them for the
 * game.
 */
public class SetPictureActivity extends Activity {
	private static final int PICK_ENEMY = 1;
	private static final int PICK_ENEMY_02 = 2;

	private ImageView enemyPreview, enemy02Preview;
	/**
	 * PNG bytes of the chosen pictures, null while none is chosen.
	 */
	private byte[] enemyImg, enemy02Img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_picture);

		enemyPreview = (ImageView) findViewById(R.id.ProfilePicIV);
		enemy02Preview = (ImageView) findViewById(R.id.ImageView02);
		// The previews start from the pictures LoadingScreen has already loaded, so those must
		// exist before this activity opens.
		enemyPreview.setImageBitmap(((AndroidImage) LoadingScreen.enemy).getBitmap());
		enemy02Preview.setImageBitmap(((AndroidImage) LoadingScreen.enemy2).getBitmap());

		findViewById(R.id.SelectImageBtn).setOnClickListener(v -> pickImage(PICK_ENEMY));
		findViewById(R.id.addButton02).setOnClickListener(v -> pickImage(PICK_ENEMY_02));
		findViewById(R.id.useButton).setOnClickListener(v -> use());
	}

	private void pickImage(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without a uri, leaves the earlier choice as it was.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// Any request code other than PICK_ENEMY is taken to be for the second picture.
		boolean forEnemy = requestCode == PICK_ENEMY;
		Bitmap picture = scaledPicture(data.getData(), forEnemy ? LoadingScreen.enemy : LoadingScreen.enemy2);
		if (picture == null) {
			return;
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored and the stored bytes decode to the
		// same pixels.
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		if (forEnemy) {
			enemyImg = png.toByteArray();
			enemyPreview.setImageBitmap(picture);
		} else {
			enemy02Img = png.toByteArray();
			enemy02Preview.setImageBitmap(picture);
		}
	}

	/**
	 * Decodes the picture at the uri at the size of the image it replaces; null if it can't be read.
	 */
	private Bitmap scaledPicture(Uri uri, Image replaced) {
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			Bitmap picture = BitmapFactory.decodeStream(in);
			// Scaling to the replaced image's size makes the new picture take the old one's place
			// exactly; for example, a 20x10 picture is stretched to the enemy's width and height.
			return picture == null ? null
					: Bitmap.createScaledBitmap(picture, replaced.getWidth(), replaced.getHeight(), true);
		} catch (IOException e) {
			// An unreadable uri counts as no picture, so onActivityResult keeps the earlier
			// choice.
			return null;
		}
	}

	private void use() {
		DatabaseHelper db = DatabaseHelper.getInstance(this);
		// Null means nothing was chosen on this visit, so a picture stored earlier under that key
		// stays.
		if (enemyImg != null) {
			db.insertOrUpdateData(LoadingScreen.ENEMY_IMG_KEY, enemyImg);
		}
		if (enemy02Img != null) {
			db.insertOrUpdateData(LoadingScreen.ENEMY_02_IMG_KEY, enemy02Img);
		}
		setResult(RESULT_OK);
		finish();
	}
}
