/*
 * Stores the top-score string in one record and reads it back. saveGame writes the whole string
 * into record 1, adding it when the store is empty and overwriting it otherwise. loadGame reads
 * record 1 into owner.store and splits it by SEPARATORS into six names and six scores. Both open
 * the store with create set, so on a first run loadGame finds no records and leaves names and scr
 * as they were. Any exception is printed and not rethrown.
 */
import javax.microedition.rms.RecordStore;

// keeps the local top-score table, the store string of Entername, in one record of the phone's record store
public class SaveGame {

    static final String RECORD_STORE = "Guitar666_N30";
    /**
     * Eleven separators sit between the twelve fields: field i ends at SEPARATORS.charAt(i), and
     * the twelfth field runs to the end of the string.
     */
    static final String SEPARATORS = "@/*~^()!#%&";

    public static void saveGame(String store) {
        try {
            RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
            byte[] data = store.getBytes("UTF-8");
            // Record IDs start at 1, so the first add creates record 1, and later saves overwrite
            // it with setRecord.
            if (rs.getNumRecords() == 0)
                rs.addRecord(data, 0, data.length);
            else
                rs.setRecord(1, data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // reads names[0]@scr[0]/names[1]*scr[1]~names[2]^scr[2](names[3])scr[3]!names[4]#scr[4]%names[5]&scr[5] back
    public static void loadGame(Guitar666_N30 owner) {
        try {
            RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
            if (rs.getNumRecords() > 0) {
                owner.store = new String(rs.getRecord(1), "UTF-8");
                int from = 0;
                // Fields alternate name and score: an even i fills names[i/2] and an odd i parses
                // scr[i/2]. For example, "P@50/Q*40..." gives names[0]="P" (up to '@'), scr[0]=50
                // (up to '/') and names[1]="Q". If a separator is missing, indexOf returns -1 and
                // substring throws. The catch then prints the error, and the fields already filled
                // keep their new values.
                for (int i = 0; i < 12; i++) {
                    int to = (i < 11) ? owner.store.indexOf(SEPARATORS.charAt(i), from) : owner.store.length();
                    if (i % 2 == 0)
                        owner.names[i / 2] = owner.store.substring(from, to);
                    else
                        owner.scr[i / 2] = Integer.parseInt(owner.store.substring(from, to));
                    // Steps over the one-character separator.
                    from = to + 1;
                }
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
