#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources).

1. Unpacks the classes of every AAR that Maven copied to target/aars into target/classes, since
   Maven puts no AAR on a class path.
2. Copies the AARs' res/ folders to target/aar-res, rewritten so that Debian's aapt (v1) reads
   them, then runs aapt over src/main/res and those folders: R.java for the app's R packages and
   each AAR's package, and the resource apk that Robolectric loads (test_config.properties).
   public.xml may pin a type to 0x7f01, which aapt v1 keeps for attr: that type goes to a free id
   for aapt, and the two type ids are swapped in aapt's output.
3. Lays out target/included-src: every file of src/main/java that left-out.txt does not name.

Usage: prepare.py <project dir> <build dir>
"""
import fnmatch, hashlib, os, re, shutil, struct, subprocess, sys, zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
# The R packages that the code reads: imported, or used in its own package with no import.
APP_R_PACKAGES = ["res", "com.solviria.offscreen", "app", "tech.solviria.offscreen_android.login"]
MAX_SDK_FOLDER = 29  # framework-res.apk is API 29: qualifiers past it are dropped

project, target = sys.argv[1], sys.argv[2]
aar_dir = os.path.join(target, "aars")
aars = sorted(os.path.join(d, f) for d, _, fs in os.walk(aar_dir) for f in fs if f.endswith(".aar"))


def stamp_ok(name, key):
    path = os.path.join(target, name + ".stamp")
    if os.path.exists(path) and open(path).read() == key:
        return True, path
    return False, path


def aar_package(z):
    manifest = z.read("AndroidManifest.xml").decode("utf-8")
    return re.search(r'package="([^"]+)"', manifest).group(1)


# 1. classes
classes = os.path.join(target, "classes")
# .kotlin_module files let kotlinc find the AARs' top-level functions (e.g. LiveData.map).
key = "\n".join(aars) + "\nkotlin_module"
ok, stamp = stamp_ok("aar-classes", key)
if not ok:
    os.makedirs(classes, exist_ok=True)
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                    import io
                    with zipfile.ZipFile(io.BytesIO(z.read(name))) as jar:
                        for entry in jar.namelist():
                            if entry.endswith((".class", ".kotlin_module")) or (not entry.startswith("META-INF/") and not entry.endswith("/")):
                                jar.extract(entry, classes)
    open(stamp, "w").write(key)


# 2. resources
def rewrite_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", text)
    text = re.sub(r'<attr\s+name="android:lStar"\s*/>', "", text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>[^<]*</macro>', "", text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>',
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
    return text


def inline_macros(text):
    # A macro may name another macro: substitute until none is left.
    while "@macro/" in text:
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: MACROS[m.group(1)], text)
    return text


def api_level(folder):
    m = re.search(r"-v(\d+)(?:-|$)", folder)
    return int(m.group(1)) if m else 0


MACROS = {}
for aar in aars:
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name.startswith("res/values") and name.endswith(".xml"):
                for k, v in re.findall(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', z.read(name).decode("utf-8")):
                    MACROS[k] = v.strip()

res_dirs = []
extra_packages = list(APP_R_PACKAGES)
aar_res_root = os.path.join(target, "aar-res")
ok, stamp = stamp_ok("aar-res", key + "\nv4")
if not ok:
    shutil.rmtree(aar_res_root, ignore_errors=True)
for aar in aars:
    with zipfile.ZipFile(aar) as z:
        names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
        if not names:
            continue
        package = aar_package(z)
        out = os.path.join(aar_res_root, package)
        if not ok:
            for name in names:
                folder = name.split("/")[1]
                if api_level(folder) > MAX_SDK_FOLDER:
                    continue
                data = z.read(name)
                if name.endswith(".xml"):
                    text = data.decode("utf-8")
                    if folder.startswith("values"):
                        text = rewrite_values(text)
                    else:
                        text = text.replace('"@id/', '"@+id/')
                    text = inline_macros(text)
                    data = text.encode("utf-8")
                dest = os.path.join(out, name)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                open(dest, "wb").write(data)
        res_dirs.append(os.path.join(out, "res"))
        if package not in extra_packages:
            extra_packages.append(package)
if not ok:
    open(stamp, "w").write(key + "\nv4")

manifest = os.path.join(project, "src/main/AndroidManifest.xml")
app_res = os.path.join(project, "src/main/res")
r_dir = os.path.join(target, "generated-sources/r")
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
manifest_package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
if manifest_package not in extra_packages:
    extra_packages.append(manifest_package)

# The API 29 framework that aapt reads has no foregroundServiceType "specialUse" (API 34): aapt gets
# a copy of the manifest without it (Robolectric reads the manifest itself).
aapt_dir = os.path.join(target, "aapt")
os.makedirs(aapt_dir, exist_ok=True)
aapt_manifest = os.path.join(aapt_dir, "AndroidManifest.xml")
open(aapt_manifest, "w", encoding="utf-8").write(
    re.sub(r'\s+android:foregroundServiceType="specialUse"', "", open(manifest, encoding="utf-8").read()))

# aapt v1 always gives attr the first type id (0x7f01). Where a <public> in values/ pins another type
# there, aapt gets a copy of res/ with that type pinned to a free type id, and the two type ids are
# swapped in its output afterwards (swap_type_ids).
PUBLIC = r'(<public\s+type="(%s)"\s+name="[^"]+"\s+id="0x7f)([0-9a-fA-F]{2})'
swap = None
aapt_res = app_res
values_dir = os.path.join(app_res, "values")
values = {}
if os.path.isdir(values_dir):
    for f in sorted(os.listdir(values_dir)):
        if f.endswith(".xml"):
            values[f] = open(os.path.join(values_dir, f), encoding="utf-8").read()
pins = [(t, int(i, 16)) for text in values.values() for _, t, i in re.findall(PUBLIC % "[^\"]+", text)]
first = sorted({t for t, i in pins if i == 1 and t != "attr"})
if first:
    free = min(i for i in range(2, 256) if i not in {i for t, i in pins})
    swap = (1, free)
    aapt_res = os.path.join(aapt_dir, "res")
    shutil.rmtree(aapt_res, ignore_errors=True)
    shutil.copytree(app_res, aapt_res)
    for f, text in values.items():
        moved = re.sub(PUBLIC % "|".join(first),
                       lambda m: m.group(1) + ("%02x" % free if int(m.group(3), 16) == 1 else m.group(3)),
                       text)
        if moved != text:
            open(os.path.join(aapt_res, "values", f), "w", encoding="utf-8").write(moved)


def swap_type_ids(apk, a, b):
    """Swaps the type ids a and b of package 0x7f in the apk's resources.arsc, its compiled XML
    files and R.java."""
    def swap_id(v):
        if v >> 24 == 0x7f and ((v >> 16) & 0xff) in (a, b):
            return (v & 0xff00ffff) | ((b if (v >> 16) & 0xff == a else a) << 16)
        return v

    def fix_u32(buf, off):
        struct.pack_into("<I", buf, off, swap_id(struct.unpack_from("<I", buf, off)[0]))

    def fix_value(buf, off):  # Res_value: size, res0, dataType, data; references and attributes
        if buf[off + 3] in (0x01, 0x02, 0x07, 0x08):
            fix_u32(buf, off + 4)

    def chunks(buf, off, end):
        while off < end:
            ctype, hsize, size = struct.unpack_from("<HHI", buf, off)
            yield off, ctype, hsize, size
            off += size

    def fix_arsc(buf):
        for pkg, ctype, hsize, size in chunks(buf, struct.unpack_from("<H", buf, 2)[0], len(buf)):
            if ctype != 0x0200 or struct.unpack_from("<I", buf, pkg + 8)[0] != 0x7f:
                continue
            pool = pkg + struct.unpack_from("<I", buf, pkg + 268)[0]  # type names, index = id - 1
            offsets = pool + struct.unpack_from("<H", buf, pool + 2)[0]
            oa, ob = offsets + 4 * (a - 1), offsets + 4 * (b - 1)
            buf[oa:oa + 4], buf[ob:ob + 4] = buf[ob:ob + 4], buf[oa:oa + 4]
            struct.pack_into("<I", buf, pool + 16, struct.unpack_from("<I", buf, pool + 16)[0] & ~1)
            for off, ctype, hsize, size in chunks(buf, pkg + hsize, pkg + size):
                if ctype in (0x0201, 0x0202):  # type, type spec
                    buf[off + 8] = {a: b, b: a}.get(buf[off + 8], buf[off + 8])
                if ctype != 0x0201:
                    continue
                count, entries = struct.unpack_from("<II", buf, off + 12)
                for i in range(count):
                    entry = struct.unpack_from("<I", buf, off + hsize + 4 * i)[0]
                    if entry == 0xffffffff:
                        continue
                    e = off + entries + entry
                    esize, eflags = struct.unpack_from("<HH", buf, e)
                    if eflags & 1:  # bag: parent, count, then (name, value) maps
                        fix_u32(buf, e + 8)
                        for j in range(struct.unpack_from("<I", buf, e + 12)[0]):
                            fix_u32(buf, e + esize + 12 * j)
                            fix_value(buf, e + esize + 12 * j + 4)
                    else:
                        fix_value(buf, e + esize)

    def fix_xml(buf):
        for off, ctype, hsize, size in chunks(buf, struct.unpack_from("<H", buf, 2)[0], len(buf)):
            if ctype == 0x0180:  # resource ids of the attribute names
                for p in range(off + hsize, off + size, 4):
                    fix_u32(buf, p)
            elif ctype == 0x0102:  # start element
                ext = off + hsize
                start, step, count = struct.unpack_from("<HHH", buf, ext + 8)
                for i in range(count):
                    fix_value(buf, ext + start + step * i + 12)
            elif ctype == 0x0104:  # cdata
                fix_value(buf, off + hsize + 4)

    with zipfile.ZipFile(apk) as z:
        items = [(info, bytearray(z.read(info))) for info in z.infolist()]
    for info, data in items:
        if info.filename == "resources.arsc":
            fix_arsc(data)
        elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
            fix_xml(data)
    with zipfile.ZipFile(apk, "w") as z:
        for info, data in items:
            z.writestr(info, bytes(data))
    for d, _, fs in os.walk(r_dir):
        for f in fs:
            path = os.path.join(d, f)
            text = open(path, encoding="utf-8").read()
            text = re.sub(r"0x7f[0-9a-f]{6}", lambda m: "0x%08x" % swap_id(int(m.group(0), 16)), text)
            open(path, "w", encoding="utf-8").write(text)


cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", aapt_manifest, "-I", FRAMEWORK_RES, "-J", r_dir,
       "-F", os.path.join(target, "resources.ap_"),
       "--custom-package", "res", "--extra-packages", ":".join(extra_packages)]
if os.path.isdir(app_res):
    cmd += ["-S", aapt_res]
for d in res_dirs:
    cmd += ["-S", d]
result = subprocess.run(cmd, capture_output=True, text=True)
if result.returncode != 0:
    sys.stderr.write(result.stdout + result.stderr)
    sys.exit(result.returncode)
if swap:
    swap_type_ids(os.path.join(target, "resources.ap_"), *swap)

# aapt v1 knows no android:lStar: give R the field that the AAR classes read, at lStar's index.
for d, _, fs in os.walk(r_dir):
    for f in fs:
        path = os.path.join(d, f)
        text = open(path, encoding="utf-8").read()
        m = re.search(r"public static final int ColorStateListItem_lStar = (\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) +
                                "\n        public static final int ColorStateListItem_android_lStar = %s;" % m.group(1))
            open(path, "w", encoding="utf-8").write(text)

# 3. included sources
java_root = os.path.join(project, "src/main/java")
patterns = []
for line in open(os.path.join(project, "left-out.txt"), encoding="utf-8"):
    line = line.split("#", 1)[0].strip()
    if line:
        patterns.append(line)
included = os.path.join(target, "included-src")
shutil.rmtree(included, ignore_errors=True)
count_in = count_out = 0
for d, _, fs in os.walk(java_root):
    for f in fs:
        rel = os.path.relpath(os.path.join(d, f), java_root)
        if any(fnmatch.fnmatch(rel, p) for p in patterns):
            count_out += 1
            continue
        dest = os.path.join(included, rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        os.symlink(os.path.join(d, f), dest)
        count_in += 1
print("prepare.py: %d source files in the build, %d left out" % (count_in, count_out))
