/*
 * Keeps per-level scores, level unlock flags and a five-entry top-score table in three device
 * record stores, mirrored in static arrays the game reads. Each store is opened with creation
 * allowed. An empty store is seeded with default records; otherwise its records are read into
 * memory, and a loaded flag stops later opens from reading again. Record id i+1 holds array entry
 * i, relying on records added to a new store getting ids 1, 2, 3 and so on in order. Store and
 * stream errors are caught and dropped, leaving array defaults in place.
 */
package app.marble;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore {

    //Class for record store

    private static int slotCount = 20;
    /**
     * Number of records in the TopFiveScore store.
     */
    private static int topScoreCount = 5;
    /**
     * Per-level scores read from HighScores, one per slotCount record; only the leading short of
     * each record is read.
     */
    private static short[] shortScores = new short[slotCount];
    /**
     * Sized for slotCount, but only the first topScoreCount entries are read, shifted and written;
     * addTopScore keeps them ordered highest first.
     */
    public static int[] topScores = new int[slotCount];
    /**
     * Every level reads false until it is loaded from Levellock or set by unlockLevel.
     */
    private static boolean[] levelUnlocked = new boolean[slotCount];
    /**
     * Filled only when stored top-score records are read; seeding leaves the entries null and
     * addTopScore does not change them.
     */
    private static String[] topNames = new String[topScoreCount];
    private static RecordStore highScoresStore;
    private static RecordStore levelLockStore;
    private static RecordStore topScoreStore;
    /**
     * Set once a store has been seeded or read, so later opens skip reloading the matching array.
     */
    private static boolean highScoresLoaded;
    private static boolean levelLockLoaded;
    public static boolean topScoresLoaded;

    /**
     * Runs all three loaders so the static arrays are filled before any lookup.
     */
    public ScoreStore() {
        openHighScores();
        openLevelLock();
        loadTopScores();
    }

    private static void openLevelLock() {
        try {
            // Passing true creates the store if absent; the handle is kept even when the early
            // return below skips reading.
            levelLockStore = RecordStore.openRecordStore("Levellock", true);
            if (levelLockLoaded) return;
            // A new store gets slotCount records, each holding one false boolean, matching the
            // all-false array and giving ids 1 to 20 for later setRecord calls.
            if (levelLockStore.getNumRecords() == 0) {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream = new DataOutputStream(byteStream);
                try {
                    byte[] record;
                    try {
                        dataStream.writeBoolean(false);
                        record = byteStream.toByteArray();
                        dataStream.close();
                    } catch (IOException e) {
                        // Converted to a RecordStoreException so one handler covers both kinds of
                        // failure.
                        throw new RecordStoreException();
                    }

                    for(int i = 0; i < slotCount; ++i) {
                        levelLockStore.addRecord(record, 0, record.length);
                    }
                } catch (RecordStoreException e) {
                    closeHighScores();
                }
            } else {
                for(int i = 0; i < slotCount; ++i) {
                    byte[] record;
                    // A record that fails to read leaves its level at its earlier value, false on
                    // first load.
                    if ((record = levelLockStore.getRecord(i + 1)) != null) {
                        try {
                            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
                            DataInputStream dataStream = new DataInputStream(byteStream);
                            levelUnlocked[i] = dataStream.readBoolean();
                            dataStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            // Reached after either branch, including right after seeding.
            levelLockLoaded = true;
        } catch (RecordStoreException e) {
        }

    }

    /**
     * Seeds TopFiveScore with topScoreCount records, each a zero score followed by a name string;
     * the in-memory arrays keep their defaults. topScoreStore must already be open.
     */
    private static void resetTopFive() {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        try {
            byte[] record;
            try {
                dataStream.writeInt(0);
                dataStream.writeUTF("");
                record = byteStream.toByteArray();
                dataStream.close();
            } catch (IOException e) {
                throw new RecordStoreException();
            }

            for(int i = 0; i < topScoreCount; ++i) {
                topScoreStore.addRecord(record, 0, record.length);
            }

        } catch (RecordStoreException e) {
            closeHighScores();
        }
    }

    /**
     * Same pattern as openLevelLock but for HighScores, whose records hold a short score followed
     * by a name string.
     */
    private static void openHighScores() {
        try {
            highScoresStore = RecordStore.openRecordStore("HighScores", true);
            if (highScoresLoaded) {
                return;
            }


            if (highScoresStore.getNumRecords() == 0) {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream = new DataOutputStream(byteStream);
                try {
                    byte[] record;
                    try {
                        dataStream.writeShort(0);
                        dataStream.writeUTF("");
                        record = byteStream.toByteArray();
                        dataStream.close();
                    } catch (IOException e) {
                        throw new RecordStoreException();
                    }

                    for(int i = 0; i < slotCount; ++i) {
                        highScoresStore.addRecord(record, 0, record.length);
                    }
                } catch (RecordStoreException e) {
                    closeHighScores();
                }
            } else {
                for(int i = 0; i < slotCount; ++i) {
                    byte[] record;
                    if ((record = highScoresStore.getRecord(i + 1)) != null) {
                        try {
                            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
                            DataInputStream dataStream = new DataInputStream(byteStream);
                            shortScores[i] = dataStream.readShort();
                            dataStream.close();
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
     * A repeat call still re-reads all five records into topScores and topNames. Only the first
     * call can seed an empty store.
     */
    static void loadTopScores() {
        try {
            topScoreStore = RecordStore.openRecordStore("TopFiveScore", true);
            if (topScoresLoaded) {
                for (int i = 0; i < topScoreCount; ++i) {
                    byte[] record;
                    if ((record = topScoreStore.getRecord(i + 1)) != null) {
                        try {
                            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
                            DataInputStream dataStream = new DataInputStream(byteStream);
                            topScores[i] = dataStream.readInt();
                            topNames[i] = dataStream.readUTF();
                            dataStream.close();
                        } catch (IOException e) {
                        }
                    }
                }

            } else {
                if (topScoreStore.getNumRecords() == 0) {
                    resetTopFive();
                } else {
                    for (int i = 0; i < topScoreCount; ++i) {
                        byte[] record;
                        if ((record = topScoreStore.getRecord(i + 1)) != null) {
                            try {
                                ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
                                DataInputStream dataStream = new DataInputStream(byteStream);
                                topScores[i] = dataStream.readInt();
                                topNames[i] = dataStream.readUTF();
                                dataStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
                topScoresLoaded = true;
            }
        } catch (RecordStoreException e) {
        }

    }

    /**
     * Closes the HighScores store if open and nulls the handle, so a repeat call does nothing; a
     * failing close is ignored.
     */
    private static void closeHighScores() {
        if (highScoresStore != null) {
            try {
                highScoresStore.closeRecordStore();
            } catch (RecordStoreException e) {
            }
            highScoresStore = null;
        }
    }

    /**
     * Writes a record holding true into id index+1 of Levellock and marks the level in memory.
     * index must lie in 0 to 19, and the store must already be open, as the constructor leaves it.
     */
    public static void unlockLevel(int index, boolean unlocked) {

        try {
            byte[] record;
            try {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream;
                (dataStream = new DataOutputStream(byteStream)).writeBoolean(true);
                record = byteStream.toByteArray();
                dataStream.close();
            } catch (IOException e) {
                throw new RecordStoreException();
            }

            levelLockStore.setRecord(index + 1, record, 0, record.length);
        } catch (RecordStoreException e) {
        }

        // Sits outside the store's try block, so the in-memory flag changes even if the write
        // fails.
        levelUnlocked[index] = true;
    }

    /**
     * Inserts a score into the descending five-entry table, then rewrites all five records.
     */
    static void addTopScore(int topScore) {
        try {
            // rank ends at the first entry the new score strictly beats, so a tie ranks below the
            // existing score. With {500, 400, 300, 200, 100}, 350 stops at rank 2, 150 stops at
            // rank 4, and 100 reaches rank 4 without beating it and returns unchanged.
            int rank = 0;
            int[] emptyScores = new int[]{0, 0, 0, 0, 0};

            // find the first slot this score beats
            for(; topScore <= topScores[rank]; ++rank) {
                if (rank == 4) {
                    return;
                }
            }

            // Moves entries rank through 3 down one place, dropping the old fifth; with the 350
            // example the table becomes {500, 400, 350, 300, 200} once the next line runs.
            for(int i = 4; i > rank; --i) {
                topScores[i] = topScores[i - 1];
            }

            topScores[rank] = topScore;
            // Reopening yields a current handle; records 1 to 5 must already exist, because
            // setRecord does not create new ids.
            topScoreStore = RecordStore.openRecordStore("TopFiveScore", true);

            for(int i = 0; i < 5; ++i) {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dataStream = new DataOutputStream(byteStream);
                byte[] record;
                try {
                    dataStream.writeInt(topScores[i]);
                    // Each rewritten record gets a single-space name, replacing whatever name was
                    // stored before.
                    dataStream.writeUTF(" ");
                    byteStream.toByteArray();
                    dataStream.close();
                    record = byteStream.toByteArray();
                } catch (IOException e) {
                    throw new RecordStoreException();
                }

                topScoreStore.setRecord(i + 1, record, 0, record.length);
            }

        } catch (RecordStoreException e) {
        }
    }

    /**
     * On first use without a prior load, loads Levellock, then closes it and drops the handle;
     * later calls only read the cached array. level must lie in 0 to 19.
     */
    static boolean isLevelUnlocked(int level) {
        if (!levelLockLoaded) {
            openLevelLock();
            if (levelLockStore != null) {
                try {
                    levelLockStore.closeRecordStore();
                } catch (RecordStoreException e) {
                }

                levelLockStore = null;
            }
        }

        return levelUnlocked[level];
    }
}
