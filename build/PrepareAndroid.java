/*
 * Turns the project's AAR dependencies and resources into what the Android tests need. main walks
 * the sorted AARs once. For each one it copies the jars' classes into target/classes, patches the
 * values XML with fixValues, and gathers the res directory, manifest package and R.txt ids. It
 * then writes an ids.xml of every gathered id and links all resources with aapt. Finally it
 * rewrites each library package's R class from aapt's symbol list and writes the test properties.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (generate-sources), standing in for the Android Gradle plugin's resource
 * work: unpacks the AARs in target/aar, puts their classes into target/classes, links the app's
 * and the AARs' resources with aapt into target/resources.ap_, writes each AAR package's R class
 * with the final ids and the properties through which Robolectric finds the app.
 * Usage: java build/PrepareAndroid.java <project dir> <framework-res.apk>
 */
public class PrepareAndroid {
    /**
     * Skipped when R classes are written below, and written into the properties as
     * android_custom_package.
     */
    static final String APP_PACKAGE = "org.norralor.jingsheng1";

    /**
     * args[0] is the project directory, made absolute; args[1] is the framework APK, handed to
     * aapt with -I. The AAR data gathered first feeds aapt, and aapt's R.txt then feeds the R
     * classes.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path unpacked = target.resolve("aar-unpacked");
        Path classes = target.resolve("classes");
        List<Path> resDirs = new ArrayList<>();
        // Maps a library package to its R.txt in sorted AAR order; putIfAbsent keeps the first
        // AAR's file when two AARs share a package.
        Map<String, Path> symbolsByPackage = new LinkedHashMap<>();
        // A sorted set, so a name declared by several libraries appears once and ids.xml comes out
        // in the same order on every run.
        TreeSet<String> libraryIds = new TreeSet<>();

        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aar"))) {
            // Sorting fixes the -S order given to aapt and decides which jar's copy of a class
            // survives, since later copies overwrite earlier ones.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : aars) {
            // Unpacked into a directory named after the archive, e.g. foo.aar becomes
            // aar-unpacked/foo.
            Path dir = unpacked.resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(Files.newInputStream(aar), dir);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) unzip(Files.newInputStream(jar), classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixValues(res);
                resDirs.add(res);
            }
            Path rTxt = dir.resolve("R.txt");
            // An AAR with no R.txt, or an empty one, contributes neither a package nor ids, so no
            // R class is written for it.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String manifest = Files.readString(dir.resolve("AndroidManifest.xml"));
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                // Only the first package attribute in the manifest is taken; without one, the ids
                // are still gathered but no R class is written.
                if (m.find()) symbolsByPackage.putIfAbsent(m.group(1), rTxt);
                for (String line : Files.readAllLines(rTxt)) {
                    String[] f = line.split(" ");
                    // R.txt lines look like "int id toolbar 0x7f0a0001": field 1 is the type and
                    // field 2 the name, so this line adds toolbar.
                    if (f.length >= 3 && f[1].equals("id")) libraryIds.add(f[2]);
                }
            }
        }

        // Library layouts may use @id/x before any @+id/x: declare every library id first.
        Path idsRes = target.resolve("aar-ids/res");
        Files.createDirectories(idsRes.resolve("values"));
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : libraryIds) ids.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsRes.resolve("values/ids.xml"), ids.append("</resources>\n"));

        Path aaptOut = target.resolve("aapt");
        Files.createDirectories(aaptOut);
        // --auto-add-overlay lets a later -S directory add resources that earlier ones lack; the
        // app's own res is listed first.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        cmd.addAll(List.of("-S", idsRes.toString(), "-I", args[1],
                "-A", base.resolve("src/main/assets").toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-J", aaptOut.toString(), "--output-text-symbols", aaptOut.toString()));
        // inheritIO sends aapt's messages to the build console; a non-zero exit stops the build
        // before any R class is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Final ids, by "type name".
        Map<String, String> finalIds = new HashMap<>();
        for (String line : Files.readAllLines(aaptOut.resolve("R.txt"))) {
            // The limit of 4 keeps a styleable array whole: "int[] styleable Foo { 0x1, 0x2 }"
            // maps key "styleable Foo" to "{ 0x1, 0x2 }".
            String[] f = line.split(" ", 4);
            if (f.length == 4) finalIds.put(f[1] + " " + f[2], f[3]);
        }
        Path gen = target.resolve("generated-sources/r");
        for (Map.Entry<String, Path> e : symbolsByPackage.entrySet()) {
            if (e.getKey().equals(APP_PACKAGE)) continue;
            Map<String, StringBuilder> types = new LinkedHashMap<>();
            for (String line : Files.readAllLines(e.getValue())) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                // A library symbol absent from aapt's output is dropped rather than written with
                // its old value.
                String value = finalIds.get(f[1] + " " + f[2]);
                if (value == null) continue;
                // Fields are grouped by type, in the order each type first appears in the
                // library's R.txt, and are static but not final.
                types.computeIfAbsent(f[1], k -> new StringBuilder())
                        .append("    public static ").append(f[0]).append(' ').append(f[2])
                        .append(" = ").append(value).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            types.forEach((type, body) -> src.append("  public static final class ").append(type)
                    .append(" {\n").append(body).append("  }\n"));
            Path file = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src.append("}\n"));
        }

        Path props = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        Files.writeString(props,
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** Rewrites value syntax that aapt v1 rejects. */
    static void fixValues(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Only .xml files directly inside a directory whose name starts with values, such as
            // values or values-v21, are touched.
            for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).toList()) {
                String text = Files.readString(f, StandardCharsets.UTF_8);
                // Makes three rewrites. <id name="x"/> becomes <item type="id" name="x"/>. The
                // format attribute is dropped from an <attr> whose name starts with android:,
                // whether format follows or precedes the name.
                String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                if (!fixed.equals(text)) Files.writeString(f, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * Extracts each entry of the stream under dest, overwriting files already there; the stream is
     * closed once the last entry is read.
     */
    static void unzip(InputStream in, Path dest) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                // An entry whose normalised path leaves dest, such as ../x, is skipped.
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Parents are created here because an archive need not list directory entries
                // before their files.
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
