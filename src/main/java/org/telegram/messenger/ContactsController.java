/*
 * Keeps one controller per account index, created lazily, and offers a static helper that joins a
 * person's name parts.
 */
package org.telegram.messenger;

/**
 * The account's contacts side: name formatting and the app account that contact sync hangs on.
 */
public class ContactsController extends BaseController {

    private static final ContactsController[] Instance = new ContactsController[UserConfig.MAX_ACCOUNT_COUNT];

    /**
     * num must lie in 0..MAX_ACCOUNT_COUNT-1 or the array access throws; the second read inside
     * the lock stops two threads from each creating an instance for the same index.
     */
    public static ContactsController getInstance(int num) {
        ContactsController localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (ContactsController.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new ContactsController(num);
                }
            }
        }
        return localInstance;
    }

    public ContactsController(int instance) {
        super(instance);
    }

    /** Contact sync runs through a system account, which this build does not register. */
    public void checkAppAccount() {
    }

    /** "First Last", either part may be missing. */
    public static String formatName(String firstName, String lastName) {
        // Parts are trimmed first, so (" Ann ", null) gives "Ann" and (null, "  ") gives the empty
        // string; only two non-empty parts get the separating space.
        String first = firstName != null ? firstName.trim() : "";
        String last = lastName != null ? lastName.trim() : "";
        if (first.isEmpty()) {
            return last;
        }
        if (last.isEmpty()) {
            return first;
        }
        return first + " " + last;
    }
}
