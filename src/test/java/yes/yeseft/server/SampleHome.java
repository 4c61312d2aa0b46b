package yes.yeseft.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** The tests' copy of the sample home folder home/. */
public class SampleHome {

    /** Copies every file below home/ to the same place below the folder to; returns to. */
    public static Path copyTo(Path to) throws IOException {
        Path from = new File("home").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (!Files.isDirectory(p)) {
                    Files.createDirectories(to.resolve(from.relativize(p)).getParent());
                    Files.copy(p, to.resolve(from.relativize(p)));
                }
            }
        }
        return to;
    }
}
