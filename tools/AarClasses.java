/*
 * Unpacks every .aar archive in a folder: class jars go into a shared class folder, and resource
 * files, rewritten into forms the older aapt accepts, go into a per-archive folder under the
 * resource folder. main walks each archive, calling macros first to gather the values that fix
 * later puts into each XML file, tooNew to skip folders by API level, and unjar for each jar. It
 * ends by writing the aapt arguments (-S folders and --extra-packages) to aapt-args.txt and the
 * sorted archive list to aars.txt, which a later run compares against to skip all work.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build helper: unpacks each AAR's classes.jar and libs/*.jar into the class output folder,
 * and copies its res/ (made readable by Debian's aapt) for the resource step.
 * Usage: java AarClasses.java AAR_DIR CLASSES_DIR RES_DIR
 */
public class AarClasses {
    public static void main(String[] a) throws Exception {
        Path aars = Paths.get(a[0]), classes = Paths.get(a[1]), res = Paths.get(a[2]);
        Path stamp = res.resolve("aapt-args.txt"), done = res.resolve("aars.txt");
        File[] list = aars.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        // Sorting fixes the unpacking order, so which copy of a duplicated class unjar keeps is
        // the same on every run, and it makes names comparable between runs.
        Arrays.sort(list);
        String names = Arrays.toString(list);
        // Work is skipped only when both outputs exist and the same archive paths were handled
        // last time; changed contents of an archive with an unchanged path are not noticed.
        if (Files.exists(stamp) && Files.exists(done) && Files.readString(done).equals(names)) return;
        Files.createDirectories(classes);
        Files.createDirectories(res);
        StringBuilder args = new StringBuilder();
        Set<String> pkgs = new TreeSet<>();
        for (File aar : list) {
            String name = aar.getName().replaceAll("\\.aar$", "");
            Path out = res.resolve(name);
            boolean hasRes = false;
            String pkg = null;
            boolean hasR = false;
            try (ZipFile z = new ZipFile(aar)) {
                Map<String, String> macros = macros(z);
                // the old support library's resources come again in androidx core (same names, other formats): its classes alone come in
                boolean support = new String(z.getInputStream(z.getEntry("AndroidManifest.xml")).readAllBytes(), "UTF-8").contains("package=\"android.support.");
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        // Jars of a support-library archive are unpacked without replacing, so
                        // classes already in the folder win over theirs.
                        try (InputStream in = z.getInputStream(e)) { unjar(in, classes, !support); }
                    } else if (n.startsWith("res/") && !support) {
                        // For res/values-v31/x.xml, dir is values-v31, the qualifier folder that
                        // tooNew and the layout check read.
                        String dir = n.substring(4, n.indexOf('/', 4));
                        if (tooNew(dir)) continue;
                        byte[] b = z.getInputStream(e).readAllBytes();
                        if (n.endsWith(".xml")) b = fix(new String(b, "UTF-8"), macros, dir.startsWith("layout")).getBytes("UTF-8");
                        // Files land at RES_DIR/<archive name>/res/..., the same folder later
                        // passed with -S.
                        Path p = out.resolve(n);
                        Files.createDirectories(p.getParent());
                        Files.write(p, b);
                        hasRes = true;
                    } else if (n.equals("AndroidManifest.xml")) {
                        String m = new String(z.getInputStream(e).readAllBytes(), "UTF-8");
                        java.util.regex.Matcher mm = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                        if (mm.find()) pkg = mm.group(1);
                    } else if (n.equals("R.txt")) {
                        // Only a non-empty R.txt counts; together with a manifest package it puts
                        // that package into --extra-packages.
                        hasR = z.getInputStream(e).readAllBytes().length > 0;
                    }
                }
            }
            if (hasRes) args.append(" -S ").append(out.resolve("res"));
            if (hasR && pkg != null) pkgs.add(pkg);
        }
        if (!pkgs.isEmpty()) args.append(" --extra-packages ").append(String.join(":", pkgs));
        // aars.txt is written after aapt-args.txt, so a run stopped between the two leaves no
        // matching record and the next run redoes the work.
        Files.writeString(stamp, args.toString().trim());
        Files.writeString(done, names);
    }

    /** Resource folders for API levels above Debian's framework (29) are left out. */
    static boolean tooNew(String dir) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-v(\\d+)").matcher(dir);
        // Only the first -vN qualifier counts: values-v31 gives 31 and is skipped, drawable-v21 is
        // kept, and layout, with no -vN, is kept.
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    /** aapt2-only forms and attributes newer than the framework are rewritten or dropped. */
    static String fix(String s, Map<String, String> macros, boolean layout) {
        // Each macro reference is replaced by its resolved value both as element text (followed by
        // <) and as a whole quoted attribute value.
        for (Map.Entry<String, String> m : macros.entrySet()) s = s.replace("@macro/" + m.getKey() + "<", m.getValue() + "<").replace("\"@macro/" + m.getKey() + "\"", "\"" + m.getValue() + "\"");
        // A percentage dimen such as <dimen name="x">50%</dimen> becomes <item name="x"
        // type="dimen">50%</item>.
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
        // In layouts every @id/ reference becomes @+id/, so the id is declared where it is used.
        if (layout) s = s.replace("\"@id/", "\"@+id/");
        s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // (?s) lets the removed macro and overlayable blocks span lines; macro values were already
        // gathered by macros before fix runs.
        s = s.replaceAll("(?s)<macro\\b.*?</macro>", "").replaceAll("(?s)<overlayable\\b.*?</overlayable>", "");
        // lStar is removed both as a declared attribute and wherever it is used as an attribute.
        s = s.replaceAll("<attr name=\"android:lStar\"\\s*/>", "").replaceAll("android:lStar=\"[^\"]*\"", "");
        return s;
    }

    /** aapt2's macros (aapt cannot read them), resolved to their values. */
    static Map<String, String> macros(ZipFile z) throws IOException {
        Map<String, String> m = new HashMap<>();
        java.util.regex.Pattern p = java.util.regex.Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (ZipEntry e : Collections.list(z.entries())) {
            // Only XML files under res/values folders are read; a name defined twice keeps the
            // value found last in zip order.
            if (!e.getName().startsWith("res/values") || !e.getName().endsWith(".xml")) continue;
            java.util.regex.Matcher mm = p.matcher(new String(z.getInputStream(e).readAllBytes(), "UTF-8"));
            while (mm.find()) m.put(mm.group(1), mm.group(2).trim());
        }
        // Five passes follow macros that name other macros: with a=@macro/b, b=@macro/c and c=4dp,
        // a ends as 4dp; a name with no definition keeps its @macro/ text.
        for (int i = 0; i < 5; i++)
            for (Map.Entry<String, String> en : m.entrySet())
                if (en.getValue().startsWith("@macro/")) en.setValue(m.getOrDefault(en.getValue().substring(7), en.getValue()));
        return m;
    }

    /** Without replace, a class already there stays (androidx core, unpacked before the support library, keeps its own android.support classes). */
    static void unjar(InputStream in, Path classes, boolean replace) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // Directories and META-INF signature files ending in .SF are skipped.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
            Path p = classes.resolve(e.getName()).normalize();
            // An entry whose normalized path leaves the class folder is skipped, as is an existing
            // file when replace is false; otherwise the current entry's bytes overwrite the file.
            if (!p.startsWith(classes) || !replace && Files.exists(p)) continue;
            Files.createDirectories(p.getParent());
            Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
