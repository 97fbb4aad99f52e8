package slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps;

/**
 * Ad settings shared by every screen. The unit ids are placeholders in the form of the zeroed
 * publisher id; a release puts its own ids here.
 */
public class TheFlameApps_Const {
    public static boolean isActive_adMob = true;
    public static String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
    public static String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000001";
    public static String APP_OPEN_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000002";
}
