/*
 * Runs the manifest's backup agent through a full backup and restore on Robolectric. The test
 * writes a preference and a card, records the bytes of the preferences file and the database, and
 * collects what onBackup writes. It then deletes both files and feeds the recorded entities back
 * through onRestore. It passes only when both files come back byte for byte. A nested shadow does
 * the file copying for backup and for restore.
 */
package br.com.quatazo.poker.app;

import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import br.com.quatazo.poker.app.application.Application;
import br.com.quatazo.poker.app.backup.BackupAgent;
import br.com.quatazo.poker.app.model.DeckManager;
import br.com.quatazo.poker.app.model.db.CardModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import static br.com.quatazo.poker.app.Settle.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackupTest.ShadowFileBackupHelperBase.class)
public class BackupTest {

    /**
     * Android's file copy of FileBackupHelper and SharedPreferencesBackupHelper is native code,
     * which Robolectric leaves empty: this does what it does (a missing file is skipped).
     */
    @Implements(className = "android.app.backup.FileBackupHelperBase")
    public static class ShadowFileBackupHelperBase {
        /**
         * Files and keys are paired by index, so keys must be at least as long as files. Each
         * existing file becomes one entity: a header with its key and length, then its bytes. Both
         * state descriptors are ignored, so every backup writes every file again.
         */
        @Implementation
        protected static void performBackup_checked(ParcelFileDescriptor oldState, BackupDataOutput data,
                ParcelFileDescriptor newState, String[] files, String[] keys) throws IOException {
            for (int i = 0; i < files.length; i++) {
                if (new File(files[i]).isFile()) {
                    byte[] bytes = Files.readAllBytes(new File(files[i]).toPath());
                    data.writeEntityHeader(keys[i], bytes.length);
                    data.writeEntityData(bytes, bytes.length);
                }
            }
        }

        /**
         * Reads the entity whole into a buffer of in.size() bytes and overwrites the file with it.
         * Creating the parent folders lets the write succeed where the folder is absent. An
         * IOException is rethrown unchecked because this signature declares none.
         */
        @Implementation
        protected boolean writeFile(File file, BackupDataInputStream in) {
            try {
                byte[] bytes = new byte[in.size()];
                in.read(bytes);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), bytes);
                return true;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** the manifest's agent backs up the default preferences and the database, and restores both. */
    @Test
    public void agentBacksUpAndRestoresPreferencesAndDatabase() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        settle();
        // commit, unlike apply, writes the XML file before returning, so its bytes read below
        // already hold deck_hours.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("deck_key", "deck_hours").commit();
        CardModel card = new CardModel();
        card.setLabel("42");
        DeckManager.addCard(card, DeckManager.createDeck());
        // Default preferences live in shared_prefs under the package name plus _preferences.
        File prefs = new File(app.getDataDir(), "shared_prefs/br.com.quatazo.poker_preferences.xml");
        // The database name comes from the AA_DB_NAME meta-data, so the path follows whatever name
        // the manifest sets.
        File db = app.getDatabasePath(Application.getMetaData(String.class, app, "AA_DB_NAME"));
        // These bytes are the reference that the restored files must equal at the end.
        byte[] prefsBytes = Files.readAllBytes(prefs.toPath());
        byte[] dbBytes = Files.readAllBytes(db.toPath());

        String agentName = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0).backupAgentName;
        // Confirms the manifest declares this agent, so the agent built next is the one Android
        // would run.
        assertEquals(BackupAgent.class.getName(), agentName);
        BackupAgent agent = Robolectric.buildBackupAgent(BackupAgent.class).create().get();
        BackupDataOutput out = BackupDataOutputFactory.newInstance();
        // Closing needs java.io opened to Robolectric, which this build does not do: only its
        // CloseGuard is closed at the end, so no leak warning follows.
        ParcelFileDescriptor state = ParcelFileDescriptor.open(File.createTempFile("backup", "state"),
                ParcelFileDescriptor.MODE_READ_WRITE);
        // A null old state means no earlier backup.
        agent.onBackup(null, out, state);
        ShadowBackupDataOutput shadowOut = Shadow.extract(out);
        // One entity for the preferences file and one for the database.
        assertEquals(2, shadowOut.getEntities().size());

        // Deleting both files leaves the restore as the only source of what is compared at the
        // end.
        prefs.delete();
        db.delete();
        BackupDataInputBuilder in = BackupDataInputBuilder.newBuilder();
        for (BackupDataEntity entity : shadowOut.getEntities()) {
            in.addEntity(entity);
        }
        // The 1 is the app version code handed to onRestore. The same descriptor serves as new
        // state for both calls.
        agent.onRestore(in.build(), 1, state);
        // Done only after onRestore, because that call still uses the descriptor.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(state, "mGuard"), "close");
        assertArrayEquals(prefsBytes, Files.readAllBytes(prefs.toPath()));
        assertArrayEquals(dbBytes, Files.readAllBytes(db.toPath()));
    }
}
