import javax.microedition.rms.RecordStore;

/**
 * One SMS purchase: how many messages it needs and how many have been sent, kept as a one-byte
 * record in the RecordStore named storeName, so a purchase resumes where it stopped.
 */
public final class InputHandler {
    public byte sentCount;
    public byte needCount;
    public String storeName;
    // the purchase prompt, already wrapped into lines
    public String[] texts;

    public InputHandler(String storeName, byte needCount, byte id, String[] texts) {
        this.storeName = storeName;
        this.needCount = needCount;
        this.texts = texts;
    }

    /** Loads sentCount from the store, creating the store with 0 when it has no record. */
    public void init() {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            // A fresh store gets record 1 set to 0. Record ids start at 1, which getRecord(1)
            // relies on.
            if (store.getNumRecords() == 0) {
                store.addRecord(new byte[] {0}, 0, 1);
            }
            sentCount = store.getRecord(1)[0];
            store.closeRecordStore();
        } catch (Exception ex) {
            // Any store error starts the count from 0.
            sentCount = 0;
        }
    }

    /** Counts one more message sent and stores it; true once the purchase is complete. */
    public boolean markSent() {
        // The count rises even when the write below fails; the store then keeps the old value, and
        // a restart resumes from it.
        sentCount++;
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            byte[] record = {sentCount};
            if (store.getNumRecords() == 0) {
                store.addRecord(record, 0, 1);
            } else {
                store.setRecord(1, record, 0, 1);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
        }
        return isDone();
    }

    public boolean isDone() {
        // Uses >=, so messages beyond needCount still count as done.
        return sentCount >= needCount;
    }
}
