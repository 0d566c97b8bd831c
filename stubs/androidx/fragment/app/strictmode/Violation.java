// Stand-in for androidx.fragment.app.strictmode.Violation (AndroidX Fragment 1.3+, newer than the
// Fragment 1.2.5 that links with the aapt used here): a fragment strict-mode policy violation.
package androidx.fragment.app.strictmode;

import androidx.fragment.app.Fragment;

public abstract class Violation extends RuntimeException {
    private final Fragment fragment;

    public Violation(Fragment fragment, String message) {
        super(message);
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
