/*
 * Keeps three kinds of saved data in static arrays backed by RMS record stores: a short high score
 * per level in "HighScores", a lock flag per level in "Levellock", and a five-entry score table in
 * "TopFiveScore". Each load method opens its store, writes default records if the store is empty,
 * or else copies record i + 1 into index i, and then sets its loaded flag. The constructor loads
 * all three and leaves the stores open for unlockLevel and addTopScore, while isLevelUnlocked and
 * getHighScore load on first use and close the store afterwards.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore {

    private static int RECORD_COUNT = 20;//number of levels
    private static int TOP_COUNT = 5;//top five scores
    /**
     * Cached high score per level; each record holds a short and then a UTF string, and only the
     * short is read back.
     */
    private static short[] highScores = new short[RECORD_COUNT];

    //values of top Scores
    public static int[] topScores = new int[RECORD_COUNT];
    //lock state of each level
    private static boolean[] levelLocks = new boolean[RECORD_COUNT];
    /**
     * Names read from the top-score records; addTopScore writes " " as each stored name and leaves
     * this array unchanged.
     */
    private static String[] topNames = new String[TOP_COUNT];
    private static RecordStore highScoreStore;
    private static RecordStore levelLockStore;
    private static RecordStore topScoreStore;
    /**
     * Each flag is set once a load finishes without a store error escaping, even if writing the
     * defaults failed.
     */
    private static boolean highScoresLoaded = false;
    private static boolean levelLocksLoaded = false;
    public static boolean topScoresLoaded = false;

    public ScoreStore() {
        loadHighScores();
        loadLevelLocks();
        loadTopScores();
    }

    /**
     * Opens the store on every call, even when already loaded, so the field holds an open store
     * before the early return.
     */
    private static void loadLevelLocks() {
        try {
            levelLockStore = RecordStore.openRecordStore("Levellock", true);
            if (levelLocksLoaded) {
                return;
            }
            // A new store gets one record per level holding false, so every level starts locked.
            if (levelLockStore.getNumRecords() == 0) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                try {
                    byte data[] = null;
                    try {
                        dos.writeBoolean(false);
                        data = bos.toByteArray();
                        dos.close();
                    } catch (IOException ex) {
                        throw new RecordStoreException();
                    }
                    for (int i = 0; i < RECORD_COUNT; i++) {
                        levelLockStore.addRecord(data, 0, data.length);
                    }
                } catch (RecordStoreException ex) {
                    closeHighScoreStore();
                }
            } else {
                for (int i = 0; i < RECORD_COUNT; i++) { //reads the lock state of every level
                    byte data[] = null;
                    // RMS record ids start at 1, so level i is record i + 1; a read failure leaves
                    // the cached value false.
                    if ((data = levelLockStore.getRecord(i + 1)) != null) {
                        try {
                            ByteArrayInputStream bis = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bis);
                            levelLocks[i] = dis.readBoolean();
                            dis.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            levelLocksLoaded = true;
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Fills an empty top-score store with five records of score 0 and an empty name; topScoreStore
     * must already be open.
     */
    private static void initTopScores() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            byte data[] = null;
            try {
                dos.writeInt(0);
                dos.writeUTF("");
                data = bos.toByteArray();
                dos.close();
            } catch (IOException ex) {
                throw new RecordStoreException();

            }
            for (int i = 0; i < TOP_COUNT; i++) {
                topScoreStore.addRecord(data, 0, data.length);
            }
        } catch (RecordStoreException ex) {
            closeHighScoreStore();
        }

    }

    private static void loadHighScores() {
        try {
            highScoreStore = RecordStore.openRecordStore("HighScores", true);
            if (highScoresLoaded) {
                return;
            }
            // An empty store gets 20 records of score 0 and an empty name.
            if (highScoreStore.getNumRecords() == 0) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                try {
                    byte data[] = null;
                    try {
                        dos.writeShort(0);
                        dos.writeUTF("");

                        data = bos.toByteArray();
                        dos.close();
                    } catch (IOException ex) {
                        throw new RecordStoreException();

                    }
                    for (int i = 0; i < RECORD_COUNT; i++) {
                        highScoreStore.addRecord(data, 0, data.length);
                    }
                } catch (RecordStoreException ex) {
                    closeHighScoreStore();
                }
            } else {
                for (int i = 0; i < RECORD_COUNT; i++) {
                    byte data[] = null;
                    if ((data = highScoreStore.getRecord(i + 1)) != null) {
                        try {
                            ByteArrayInputStream bis = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bis);
                            highScores[i] = dis.readShort();
                            dis.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            highScoresLoaded = true;
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Unlike the other loaders, a repeat call after loading still rereads all five records,
     * refreshing topScores and topNames from the store.
     */
    static void loadTopScores() {
        try {
            topScoreStore = RecordStore.openRecordStore("TopFiveScore", true);
            if (topScoresLoaded) {
                for (int i = 0; i < TOP_COUNT; i++) {
                    byte data[] = null;
                    if ((data = topScoreStore.getRecord(i + 1)) != null) {
                        try {
                            ByteArrayInputStream bis = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bis);
                            topScores[i] = dis.readInt();
                            topNames[i] = dis.readUTF();
                            dis.close();
                        } catch (IOException e) {
                        }
                    }
                }
                return;
            }
            if (topScoreStore.getNumRecords() == 0) {
                initTopScores();
            } else {

                for (int i = 0; i < TOP_COUNT; i++) {
                    byte data[] = null;
                    if ((data = topScoreStore.getRecord(i + 1)) != null) {
                        try {
                            ByteArrayInputStream bis = new ByteArrayInputStream(data);
                            DataInputStream dis = new DataInputStream(bis);
                            topScores[i] = dis.readInt();
                            topNames[i] = dis.readUTF();
                            dis.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            topScoresLoaded = true;
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Closes and forgets the high-score store so that a later load opens it again; close errors
     * are ignored.
     */
    private static void closeHighScoreStore() {
        if (highScoreStore != null) {
            try {
                highScoreStore.closeRecordStore();
            } catch (RecordStoreException e) {
            }
            highScoreStore = null;
        }
    }

    /**
     * Writes true to record level + 1, then marks the level unlocked in the cache even if the
     * write threw; levelLockStore must be open and level must be 0 to 19.
     */
    public static void unlockLevel(int level, boolean f) {
        try {
            byte data[] = null;
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);

                dos.writeBoolean(true);
                data = bos.toByteArray();
                dos.close();
            } catch (IOException ioe) {
                throw new RecordStoreException();
            }
            levelLockStore.setRecord(level + 1, data, 0, data.length);
        } catch (RecordStoreException rse) {
        }
        levelLocks[level] = true;
    }

    /**
     * Inserts score into the descending five-entry table and rewrites all five records.
     */
    static void addTopScore(int score) {
        try {
            int index = 0;
            int temp[] = {0, 0, 0, 0, 0};
            // find the first slot the score beats; give up if it beats none
            for (; score <= topScores[index]; index++) {
                if (index == 4) {
                    return;
                }
            }
            // e.g. {50, 40, 30, 20, 10} and score 35 stop at index 2; the entries shift right,
            // dropping 10, to give {50, 40, 35, 30, 20}. A tie goes after the equal entry, and a
            // score not above the fifth returns without writing.
            for (int i = 4; i > index; i--) {
                topScores[i] = topScores[i - 1];
            }
            topScores[index] = score;

            topScoreStore = RecordStore.openRecordStore("TopFiveScore", true);
            for (int i = 0; i < 5; i++) {
                byte[] data;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                try {
                    dos.writeInt(topScores[i]);
                    dos.writeUTF(" ");
                    data = bos.toByteArray();
                    dos.close();
                    data = bos.toByteArray();
                } catch (IOException ex) {
                    throw new RecordStoreException();
                }
                System.out.println("adding records");
                // setRecord replaces records 1 to 5, so the store must already hold them, as
                // initTopScores ensures for a new store.
                topScoreStore.setRecord(i + 1, data, 0, data.length);
            }


        } catch (RecordStoreException ex) {
        }
    }

    /**
     * Loads on first use and then closes the lock store; tappedLevel must be 0 to 19, and true
     * means unlocked, as unlockLevel writes.
     */
    static boolean isLevelUnlocked(int tappedLevel) {
        if (!levelLocksLoaded) {
            loadLevelLocks();
            if (levelLockStore != null) {
                try {
                    levelLockStore.closeRecordStore();
                } catch (RecordStoreException e) {
                }
                levelLockStore = null;
            }
        }
        return levelLocks[tappedLevel];
    }

    /**
     * score is the index into highScores, 0 to 19, not a score value; the store is loaded and then
     * closed on first use.
     */
    static short getHighScore(int score) {
        if (!highScoresLoaded) {
            loadHighScores();
            closeHighScoreStore();
        }
        return highScores[score];
    }
}
