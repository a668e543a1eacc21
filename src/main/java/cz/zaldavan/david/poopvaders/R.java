package cz.zaldavan.david.poopvaders;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ales=0x7f020000;
        public static final int ales_no=0x7f020001;
        public static final int bgimage=0x7f020002;
        public static final int button_bg_pressed=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int joystick=0x7f020005;
        public static final int joystick__=0x7f020006;           
        public static final int joystick_bg=0x7f020007;
        public static final int patched_button=0x7f020008;
    }
    public static final class id {
        public static final int Button01=0x7f060005;
        public static final int Button02=0x7f060006;
        public static final int ImageView02=0x7f060004;
        public static final int ProfilePicIV=0x7f060001;
        public static final int SelectImageBtn=0x7f060000;
        public static final int addButton02=0x7f060003;
        public static final int useButton=0x7f060002;
        public static final int iv_icon = 0x7f060007;  
        public static final int tv_name = 0x7f060008;  
            
    }
    public static final class layout {
        public static final int activity_set_picture = 0x7f030000;
        public static final int crop_selector=0x7f030001;
    }
    public static final class string {
        public static final int app_name = 0x7f040000;
        public static final int title_activity_set_picture = 0x7f040001;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f050000;
        public static final int AppTheme = 0x7f050001;
    }
    
}
