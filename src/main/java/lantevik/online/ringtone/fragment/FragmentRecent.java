package lantevik.online.ringtone.fragment;

/**
 * The recently played ringtones from DBHelper, newest first, all at once.
 */
public class FragmentRecent extends FragmentLatest {

    @Override
    protected void loadRingtone() {
        // History arrives in one call, so the list is marked complete before it is filled.
        isOver = true;
        arrayList.addAll(dbHelper.loadDataRecent(null));
        adapter.notifyDataSetChanged();
    }
}
