/*
 * Removes a path depth first: every child is deleted before its folder, because a folder must be
 * empty before File.delete can remove it.
 */
package cache;

import java.io.File;

/**
 * Deletes a file, or a folder with everything in it.
 */
public class Delete {

    public static boolean Files(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result reflects only this top-level delete; failures on children are ignored, and a
        // plain file or missing path gives null from listFiles, so only the file itself is tried.
        return file.delete();
    }
}
