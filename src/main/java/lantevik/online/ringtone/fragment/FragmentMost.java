package lantevik.online.ringtone.fragment;

/**
 * The most popular ringtones, most views first, page by page.
 */
public class FragmentMost extends FragmentLatest {

    @Override
    protected String helperName() {
        // Everything except this API method name comes from FragmentLatest.
        return "most";
    }
}
