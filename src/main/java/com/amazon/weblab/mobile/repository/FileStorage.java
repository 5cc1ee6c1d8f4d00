/*
 * Stores and loads one client's StorageEntity as a single JSON object. writeBackup flattens the
 * application version, the session and every assignment into one string, with dates kept as epoch
 * milliseconds, and readBackup rebuilds the same objects from it. hasBackup gates readBackup, and
 * readFile is shared with LazyParser, which reads the same layout. JSON problems come out as
 * RuntimeException and file problems as IOException.
 */
package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a repository's content as one JSON file, "&lt;identifier&gt;.weblabs.json" in the given
 * folder (keys in {@link LazyJSONKeys}). Writes go to a temporary file first and then replace the
 * old one, so a failed write leaves the last good backup in place.
 */
public class FileStorage implements IStorage {

    /**
     * Derived from the constructor arguments; e.g. folder "/data/w" and identifier "app" give
     * "/data/w/app.weblabs.json".
     */
    public final File mFile;
    public final String mWeblabClientIdentifier;

    public FileStorage(final String folder, final String weblabClientIdentifier) {
        if (folder == null || folder.isEmpty()) {
            throw new IllegalArgumentException("folder can't be null nor empty");
        }
        if (weblabClientIdentifier == null || weblabClientIdentifier.isEmpty()) {
            throw new IllegalArgumentException("weblabClientIdentifier can't be null nor empty");
        }
        mWeblabClientIdentifier = weblabClientIdentifier;
        mFile = new File(folder, weblabClientIdentifier + ".weblabs.json");
    }

    public boolean hasBackup() {
        // A file of zero bytes counts as no backup, so readBackup reports it with an IOException
        // instead of failing to parse empty text.
        return mFile.isFile() && mFile.length() > 0;
    }

    /**
     * Reads the whole backup. A file in an unexpected format gives a RuntimeException.
     */
    @Override
    public StorageEntity readBackup() throws IOException {
        if (!hasBackup()) {
            throw new IOException("No backup at " + mFile);
        }
        try {
            final JSONObject root = new JSONObject(readFile(mFile));
            final SessionInfo info = new SessionInfo(root.getString(LazyJSONKeys.SESSION_ID),
                    root.getString(LazyJSONKeys.MARKETPLACE_ID));
            final JSONObject treatments = root.getJSONObject(LazyJSONKeys.TREATMENTS);
            final Map<String, TreatmentAssignment> assignments = new HashMap<String, TreatmentAssignment>();
            final Iterator<String> names = treatments.keys();
            while (names.hasNext()) {
                final String name = names.next();
                final JSONObject t = treatments.getJSONObject(name);
                final TreatmentAssignment assignment = new TreatmentAssignment(name,
                        t.getString(LazyJSONKeys.TREATMENT), t.getString(LazyJSONKeys.VERSION),
                        new Date(t.getLong(LazyJSONKeys.DATE_MODIFIED)),
                        new Date(t.getLong(LazyJSONKeys.SUGGESTED_EXPIRATION)),
                        t.getBoolean(LazyJSONKeys.CAN_TRIGGER), t.getLong(LazyJSONKeys.KEEP_IN_CACHE));
                // The lock flag isn't a constructor argument, so it is set on the built assignment
                // before the assignment goes into the map.
                assignment.mLocked = t.getBoolean(LazyJSONKeys.IS_LOCKED);
                assignments.put(name, assignment);
            }
            return new StorageEntity(root.getString(LazyJSONKeys.APP_VERSION), info, assignments);
        } catch (JSONException e) {
            // Any missing key or wrongly typed value in any entry lands here, so one bad entry
            // makes the whole backup unreadable.
            throw new RuntimeException("Stored data is in an unexpected format or it is corrupted", e);
        }
    }

    @Override
    public void writeBackup(final StorageEntity entity) throws IOException {
        final String content;
        try {
            // The whole JSON text is built before the disk is touched, so a JSONException leaves
            // the folder and the file as they were.
            final JSONObject treatments = new JSONObject();
            for (Map.Entry<String, TreatmentAssignment> entry : entity.mTreatments.entrySet()) {
                final TreatmentAssignment a = entry.getValue();
                final JSONObject t = new JSONObject();
                t.put(LazyJSONKeys.TREATMENT, a.getTreatment());
                t.put(LazyJSONKeys.VERSION, a.getVersion());
                // Dates go out as epoch milliseconds, which readBackup turns back into Date
                // objects with new Date(long).
                t.put(LazyJSONKeys.DATE_MODIFIED, a.getDateModified().getTime());
                t.put(LazyJSONKeys.SUGGESTED_EXPIRATION, a.getSuggestedExpiration().getTime());
                t.put(LazyJSONKeys.CAN_TRIGGER, a.canTrigger());
                t.put(LazyJSONKeys.IS_LOCKED, a.isLocked());
                t.put(LazyJSONKeys.KEEP_IN_CACHE, a.getKeepInCacheDateInMillis());
                treatments.put(entry.getKey(), t);
            }
            final JSONObject root = new JSONObject();
            root.put(LazyJSONKeys.APP_VERSION, entity.mApplicationVersion);
            root.put(LazyJSONKeys.SESSION_ID, entity.mSessionInfo.mSessionId);
            root.put(LazyJSONKeys.MARKETPLACE_ID, entity.mSessionInfo.mMarketplaceId);
            root.put(LazyJSONKeys.TREATMENTS, treatments);
            content = root.toString();
        } catch (JSONException e) {
            throw new RuntimeException("Data can't be written as JSON", e);
        }
        final File folder = mFile.getParentFile();
        // Missing folders are created on the first write; a failed mkdirs stops the write before
        // any file is opened.
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Can't create " + folder);
        }
        // The temporary file sits next to the target, e.g. "app.weblabs.json.tmp", so the rename
        // stays inside one folder.
        final File temp = new File(mFile.getPath() + ".tmp");
        final OutputStream out = new FileOutputStream(temp);
        try {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } finally {
            // Closing in finally releases the stream even when the write throws.
            out.close();
        }
        // When the rename fails the temporary copy is removed, and the previous file stays as the
        // one readBackup will read.
        if (!temp.renameTo(mFile)) {
            temp.delete();
            throw new IOException("Can't replace " + mFile);
        }
    }

    public static String readFile(final File file) throws IOException {
        final InputStream in = new FileInputStream(file);
        try {
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            final byte[] chunk = new byte[4096];
            int read;
            // read returns -1 at end of stream and doesn't return 0 for a non-empty chunk, so the
            // loop ends only at the end of the file.
            while ((read = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, read);
            }
            // Decoding happens once over all collected bytes, so a multi-byte UTF-8 character
            // split across two chunks is still read whole.
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
