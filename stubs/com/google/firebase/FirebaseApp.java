// Stand-in for Firebase (Google's Maven repository can't be reached here): an app with no services.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        // Returns a new app with no options or services in this stub, unlike Firebase, which loads
        // the project's options.
        return new FirebaseApp();
    }
}
