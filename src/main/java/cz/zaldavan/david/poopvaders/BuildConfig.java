package cz.zaldavan.david.poopvaders;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
