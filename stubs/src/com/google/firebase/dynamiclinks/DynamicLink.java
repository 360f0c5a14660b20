// Stand-in for Firebase Dynamic Links' DynamicLink and its builders: the long link, built without a network.
package com.google.firebase.dynamiclinks;

import android.app.ActivityThread;
import android.net.Uri;

public class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        /** domainUriPrefix/?link=<encoded deep link>&apn=<package> */
        public DynamicLink buildDynamicLink() {
            if (domainUriPrefix == null || link == null) {
                throw new IllegalArgumentException("Link and domain URI prefix are required");
            }
            StringBuilder s = new StringBuilder(domainUriPrefix.replaceAll("/+$", ""))
                    .append("/?link=").append(Uri.encode(link.toString()));
            if (androidParameters != null) {
                s.append("&apn=").append(Uri.encode(androidParameters.packageName));
            }
            return new DynamicLink(Uri.parse(s.toString()));
        }
    }

    public static final class AndroidParameters {
        final String packageName;

        AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {
            private final String packageName;

            /** Uses the package name of the running app. */
            public Builder() {
                // The stub reads the package through the hidden ActivityThread call, while the
                // real Builder() takes it from the default Firebase app's context.
                packageName = ActivityThread.currentApplication().getPackageName();
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }
}
