/*
 * Wraps a single video File as a display source. It shows the file name and is equal to another
 * such source only when both wrap equal File objects.
 */
package com.amazon.tv.oobe.fragments.demo.display;

import java.io.File;
import java.util.Objects;

/**
 * The {@link File}-backed concrete subtype of {@link DisplaySource}.
 */
public class FileDisplaySource implements DisplaySource<File> {
    public final File mFile;

    public FileDisplaySource(File file) {
        mFile = file;
    }

    @Override public String getDisplayName() {
        // Only the last path element is shown, so two files with the same name in different
        // folders look alike but stay unequal.
        return mFile.getName();
    }

    @Override public boolean equals(final Object o) {
        if( this == o ) {
            return true;
        }
        // The exact class is compared, so an instance of a subclass never equals this one.
        if( o == null || FileDisplaySource.class != o.getClass() ) {
            return false;
        }
        final FileDisplaySource that = (FileDisplaySource)o;
        return Objects.equals(mFile, that.mFile);
    }

    @Override public int hashCode() {

        // Hashes the same field that equals compares, so equal sources produce equal hashes.
        return Objects.hash(mFile);
    }

    @Override public String toString() {
        final StringBuilder sb = new StringBuilder("FileDisplaySource{");
        sb.append("mFile=").append(mFile);
        sb.append('}');
        return sb.toString();
    }
}
