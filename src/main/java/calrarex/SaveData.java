/*
 * Keeps scores and level unlock flags in three RMS record stores mirrored by static arrays:
 * "HighScores" with twenty short scores, "Levellock" with twenty boolean flags and "TopFiveScore"
 * with five score-and-name records. Each open method fills an empty store with default records and
 * otherwise reads record i + 1 into slot i, relying on RMS numbering the first record added to a
 * new store 1. Load flags stop repeated reads, and the lookup methods load on demand and then
 * close their store. insertScore keeps topScores in descending order and rewrites all five
 * records.
 */
package calrarex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveData {  // Used to store high scores, locked levels

    /**
     * Sets the size of the high-score and lock arrays and stores; scoreSlots sizes the top-five
     * list.
     */
    private static int lockSlots = 20;
    private static int scoreSlots = 5;
    private static short[] shortScores = new short[lockSlots];
    /**
     * Sized by lockSlots, but only indices 0 to 4 are read or written here.
     */
    public static int[] topScores = new int[lockSlots];
    private static boolean levelUnlocked[] = new boolean[lockSlots];
    private static String topNames[] = new String[scoreSlots];
    private static RecordStore highScoreStore;
    private static RecordStore levelLockStore;
    private static RecordStore topFiveStore;
    /**
     * Each flag is set once its store has been read or initialised, so later opens skip the
     * reload; isLevelUnlocked and getHighScore test them to load on demand.
     */
    private static boolean highScoresLoaded;
    private static boolean levelLockLoaded;
    public static boolean topFiveLoaded;

    /**
     * Leaves the level-lock store open, which unlockLevel needs for its writes.
     */
    public SaveData() {
        openHighScores();
        openLevelLock();
        openTopFive();
    }

    private static void openLevelLock() {
        byte[] data;
        int i;
        try {
            levelLockStore = RecordStore.openRecordStore("Levellock", true);
            if (!levelLockLoaded) {
                // An empty store gets twenty identical false records, so the later getRecord(i +
                // 1) reads find IDs 1 to 20.
                if (levelLockStore.getNumRecords() == 0) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    try {
                        try {
                            dos.writeBoolean(false);
                            data = baos.toByteArray();
                            dos.close();
                        } catch (IOException e) {
                            throw new RecordStoreException();
                        }
                        for (i = 0; i < lockSlots; i++) {
                            levelLockStore.addRecord(data, 0, data.length);
                        }
                    } catch (RecordStoreException rse) {
                        closeHighScores();
                    }
                } else {
                    for (i = 0; i < lockSlots; i++) {
                        data = levelLockStore.getRecord(i + 1);
                        if (data != null) {
                            try {
                                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                                DataInputStream dis = new DataInputStream(bais);
                                levelUnlocked[i] = dis.readBoolean();
                                dis.close();
                            } catch (IOException ex) {
                                continue;
                            }
                        }
                    }
                }
                // Set even if creating the default records failed, so no retry happens while the
                // class stays loaded.
                levelLockLoaded = true;
            }
            return;
        } catch (RecordStoreException e) {
            return;
        }
    }  // openLevelLock

    /**
     * Called only for an empty store; each of the five records holds score 0 and an empty name,
     * the same layout openTopFive reads back.
     */
    private static void initTopFive() {
        byte data[];
        int i;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            try {
                dos.writeInt(0);
                dos.writeUTF("");
                data = baos.toByteArray();
                dos.close();
            } catch (IOException ioe) {
                throw new RecordStoreException();
            }
            for (i = 0; i < scoreSlots; i++) {
                topFiveStore.addRecord(data, 0, data.length);
            }
        } catch (RecordStoreException rse) {
            closeHighScores();
        }
    }

    private static void openHighScores() {
        byte data[];
        int i;
        try {
            highScoreStore = RecordStore.openRecordStore("HighScores", true);
            if (!highScoresLoaded) {
                // Default records hold a short 0 followed by an empty string, and only the short
                // is read back.
                if (highScoreStore.getNumRecords() == 0) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    try {
                        try {
                            dos.writeShort(0);
                            dos.writeUTF("");
                            data = baos.toByteArray();
                            dos.close();
                        } catch (IOException ioe) {
                            throw new RecordStoreException();
                        }
                        for (i = 0; i < lockSlots; i++) {
                            highScoreStore.addRecord(data, 0, data.length);
                        }
                    } catch (RecordStoreException rse) {
                        closeHighScores();
                    }
                } else {
                    for (i = 0; i < lockSlots; i++) {
                        data = highScoreStore.getRecord(i + 1);
                        if (data != null) {
                            try {
                                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                                DataInputStream dis = new DataInputStream(bais);
                                shortScores[i] = dis.readShort();
                                dis.close();
                            } catch (IOException ioe) {
                            }
                        }
                    }
                }
                highScoresLoaded = true;
            }
        } catch (RecordStoreException rse) {
        }
    }  // end openHighScores

    public static void openTopFive() {
        byte data[];
        int i;
        try {
            topFiveStore = RecordStore.openRecordStore("TopFiveScore", true);
            // Unlike the other open methods, an already loaded list is read again from the store
            // on each call, refreshing topScores and topNames.
            if (topFiveLoaded) {
                for (i = 0; i < scoreSlots; i++) {
                    data = topFiveStore.getRecord(i + 1);
                    if (data != null) {
                        try {
                            ByteArrayInputStream bais = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bais);
                            topScores[i] = dis.readInt();
                            topNames[i] = dis.readUTF();
                            dis.close();
                        } catch (IOException ioe) {
                        }
                    }
                }  // end for
                return;
            }
            if (topFiveStore.getNumRecords() == 0) {
                initTopFive();
            } else {
                for (i = 0; i < scoreSlots; i++) {
                    data = topFiveStore.getRecord(i + 1);
                    if (data != null) {
                        try {
                            ByteArrayInputStream bais = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bais);
                            topScores[i] = dis.readInt();
                            topNames[i] = dis.readUTF();
                            dis.close();
                        } catch (IOException ioe) {
                        }
                    }
                }  // end for
            }  // else
            topFiveLoaded = true;
        } catch (RecordStoreException rse) {
        }

    }  // end openTopFive

    /**
     * Only the high-score store is closed and cleared here; a null store is left alone.
     */
    private static void closeHighScores() {
        if (highScoreStore != null) {
            try {
                highScoreStore.closeRecordStore();
            } catch (RecordStoreException rse) {
            }
            highScoreStore = null;
        }
    } // end closeHighScores

    /**
     * levelLockStore must be open, as it is after construction; levelID 0 to 19 maps to record
     * levelID + 1, and the in-memory flag is set even when the store rejects the write.
     */
    public static void unlockLevel(int levelID, boolean save) {
        byte[] data;
        try {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeBoolean(true);
                data = baos.toByteArray();
                dos.close();
            } catch (IOException ioe) {
                throw new RecordStoreException();
            }
            levelLockStore.setRecord(levelID + 1, data, 0, data.length);
        } catch (RecordStoreException rse) {
        }
        levelUnlocked[levelID] = true;
    }

   public static void insertScore(int score) {
	        int i, j;

	        try {
	            int[] scoresa = {0,0,0,0,0};
                    // Finds the first slot the score beats: with [500, 400, 300, 200, 100] and
                    // score 350 the loop stops at i = 2. A score not above the fifth entry, such
                    // as 100, returns with nothing changed, so ties rank below existing scores.
                    for (i=0; i<=4; i++) {
	                if (score > topScores[i]) {
	                    break;
	                }
                        if(i==4) {
                            return;
                        }
	            }
                    // Shifting from the end drops the old fifth score: the example becomes [500,
                    // 400, 300, 300, 200] and then [500, 400, 350, 300, 200].
                    for (j = 4; j > i; j--) {
	                topScores[j] = topScores[j - 1];
	            }
	            topScores[i] = score;
	            // The store is opened again by name, and setRecord below needs records 1 to 5 to
	            // exist already.
	            topFiveStore = RecordStore.openRecordStore("TopFiveScore", true);

	            byte[] data;
	            for (j = 0; j < 5; j++) {
	                ByteArrayOutputStream baos = new ByteArrayOutputStream();
	                DataOutputStream dos = new DataOutputStream(baos);

	                try {
	                    dos.writeInt(topScores[j]);
	                    // Every record is written with a single space as its name, whatever
	                    // topNames held.
	                    dos.writeUTF(" ");
	                    data = baos.toByteArray();
	                    dos.close();
	                    data = baos.toByteArray();

	                } catch (IOException e) {
	                    throw new RecordStoreException();
	                }
	                topFiveStore.setRecord(j + 1, data, 0, data.length);
	            }
	            return;
	        } catch (RecordStoreException rse) {
               }
	        return;
	       }

    /**
     * Loads the flags on first use and then closes and clears levelLockStore; levelID must be 0 to
     * 19.
     */
    public static boolean isLevelUnlocked(int levelID) {
        if (!levelLockLoaded) {
            openLevelLock();
            if (levelLockStore != null) {
                try {
                    levelLockStore.closeRecordStore();
                } catch (RecordStoreException rse) {
                }
                levelLockStore = null;
            }
        }
        return levelUnlocked[levelID];
    }

    /**
     * Same lazy pattern for scores: load once, then close the store; topLevel must be 0 to 19.
     */
    public static short getHighScore(int topLevel) {
        if (!highScoresLoaded) {
            openHighScores();  // loads scores if not loaded
            closeHighScores();
        }
        return shortScores[topLevel];
    }
}
