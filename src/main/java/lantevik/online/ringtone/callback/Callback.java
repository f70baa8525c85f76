package lantevik.online.ringtone.callback;

import java.util.ArrayList;

import lantevik.online.ringtone.item.ItemBanner;
import lantevik.online.ringtone.item.ItemRingtone;

/**
 * State shared by the whole app: the API server's address, the theme and window flags, the home
 * lists and the play queue.
 */
public class Callback {

    // A setting: the start and the tests point it at the API server on this machine.
    public static String API_URL = "http://localhost:8080/api.php";

    /**
     * Static, so these live as long as the process and are shared by every screen.
     */
    public static Boolean isRTL = false;
    public static Boolean isScreenshot = false;

    public static Boolean isDarkMode = false;
    // 0 light, 1 night, 2 grey, 3 blue
    public static int isDarkModeTheme = 0;

    public static ArrayList<ItemBanner> arrayList_banner = new ArrayList<>();
    public static ArrayList<ItemRingtone> arrayList_latest = new ArrayList<>();
    public static ArrayList<ItemRingtone> arrayList_most = new ArrayList<>();

    public static ArrayList<ItemRingtone> arrayList_play = new ArrayList<>();
    /**
     * An index into arrayList_play, set together with it whenever a row is played.
     */
    public static int playPos = 0;
}
