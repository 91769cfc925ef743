/*
 * Wraps Firebase anonymous authentication and writes user profiles under the "users" node of the
 * Firebase Realtime Database. signIn reports its result through a SignInCompleteListener. saveUser
 * goes through writeRecord, which needs a signed-in user. writeRecord stores its callback in the
 * shared callback field, and the write's success and failure listeners copy that field when they
 * are built. All these calls return before Firebase finishes, so results arrive later through the
 * callbacks.
 */
package app.builder.lib.android.common.firebase.auth;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import app.builder.lib.android.common.AuthProvider;
import app.builder.lib.shared.common.callback.AuthCallback;
import app.lib.users.UserProfile;

import java.util.Map;

public class FirebaseAuthProvider implements AuthProvider {
    private Context context;
    /**
     * Set by every writeRecord call; the write's listeners keep the one it set.
     */
    AuthCallback callback;

    public FirebaseAuthProvider(Context context) {
        this.context = context;
    }

    private DatabaseReference getDatabase() {
        return FirebaseDatabase.getInstance().getReference();
    }

    @Override
    public String getUserId() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Returns null when no user is signed in, so callers must handle a null id.
        return auth.getCurrentUser() != null ? auth.getCurrentUser().getUid() : null;
    }

    @Override
    public void signIn(AuthCallback authCallback) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Returns at once; the callback fires when the anonymous sign-in task completes.
        auth.signInAnonymously().addOnCompleteListener(new SignInCompleteListener(this, authCallback));
    }

    @Override
    public void saveUser(UserProfile userProfile, AuthCallback authCallback) {
        String recordId = null;
        String dbTable = "users";
        // Reusing an existing id writes to the same child; without one, writeRecord generates a
        // new key.
        if (userProfile.hasRecordId()) {
            recordId = userProfile.getRecordId();
        }
        Map<String, Object> fields = userProfile.toMap();
        // The returned id is known before the database write finishes; the outcome of the write
        // reaches authCallback later.
        recordId = writeRecord(dbTable, recordId, fields, authCallback);
        userProfile.setRecordId(recordId); // null if no user is signed in
    }

    @Override
    public boolean isSignedIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        return auth.getCurrentUser() != null;
    }

    @Override
    public void signOut() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
    }

    /**
     * Returns the id used: the given one, or a key from push() when recordId is null. When no user
     * is signed in it returns null, writes nothing and never calls authCallback.
     */
    public String writeRecord(String dbTable, String recordId, Map<String, Object> fields, AuthCallback authCallback) {
        callback = authCallback;
        if (isSignedIn()) {
            DatabaseReference database = getDatabase();
            DatabaseReference tableRef = database.child(dbTable);
            if (recordId == null) {
                // push().getKey() makes a unique child key on the client. The fields are stored
                // under it by updateChildren below.
                recordId = tableRef.push().getKey();
            }
            else {
                // Sets the existing record node to its own id string before the fields below are
                // merged into that same node.
                tableRef.child(recordId).setValue(recordId);
            }
            // fields are written only when a usable id exists. The success and failure listeners
            // report to this call's callback.
            if (recordId != null) {
                tableRef.child(recordId)
                        .updateChildren(fields)
                        .addOnSuccessListener(new SignInSuccessListener(this))
                        .addOnFailureListener(new SignInFailureListener(this));
            }
        }
        else {
            recordId = null;
        }
        return recordId;
    }
}
