#!/usr/bin/env python3
"""Android resources for the Maven build, with Debian's aapt 1.

Unpacks each .aar that target/aars.txt lists (classes into target/classes, res/ rewritten for
aapt 1), packages the app's and the libraries' resources into target/resources.ap_, writes the
libraries' R classes to target/generated-sources/r (the app's R.java is the committed one) and
the config through which Robolectric finds the packaged resources.
"""
import os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
AAR = os.path.join(T, "aar")
GEN = os.path.join(T, "generated-sources", "r")
CLASSES = os.path.join(T, "classes")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_jar(data):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            if not name.startswith("META-INF/") and not name.endswith("/"):
                jar.extract(name, CLASSES)


def rewrite_res(src, dst):
    """aapt 1 reads API 29 resources only: drops newer folders and attributes, old id syntax."""
    for folder in os.listdir(src):
        m = re.search(r"-v(\d+)", folder)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, folder))
        for name in os.listdir(os.path.join(src, folder)):
            with open(os.path.join(src, folder, name), "rb") as f:
                data = f.read()
            if name.endswith(".xml"):
                text = data.decode("utf-8")
                text = "\n".join(l for l in text.split("\n") if "android:lStar" not in l)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
                data = text.encode("utf-8")
            with open(os.path.join(dst, folder, name), "wb") as f:
                f.write(data)


def main():
    shutil.rmtree(AAR, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    with open(os.path.join(T, "aars.txt")) as f:
        aars = [p for p in f.read().strip().split(os.pathsep) if p.endswith(".aar")]
    packages, res = [], []
    for path in aars:
        out = os.path.join(AAR, os.path.basename(path)[:-4])
        with zipfile.ZipFile(path) as aar:
            aar.extractall(out)
        jars = [os.path.join(out, "classes.jar")]
        if os.path.isdir(os.path.join(out, "libs")):
            jars += [os.path.join(out, "libs", j) for j in os.listdir(os.path.join(out, "libs"))]
        for jar in jars:
            if os.path.isfile(jar):
                unpack_jar(jar)
        if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
            rewrite_res(os.path.join(out, "res"), os.path.join(out, "res-aapt"))
            with open(os.path.join(out, "AndroidManifest.xml")) as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
            res += ["-S", os.path.join(out, "res-aapt")]
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
                    "-S", os.path.join(ROOT, "src/main/res")] + res +
                   ["-I", FRAMEWORK, "--extra-packages", ":".join(sorted(set(packages))),
                    "-J", GEN, "-F", os.path.join(T, "resources.ap_")], check=True)
    os.remove(os.path.join(GEN, "lantevik/online/ringtone/R.java"))
    for folder, _, files in os.walk(GEN):
        for name in files:
            path = os.path.join(folder, name)
            with open(path) as f:
                text = f.read()
            # androidx.core reads the lStar attribute that aapt 1 can't hold
            text = re.sub(r"(\n(\s*)public static final int ColorStateListItem_lStar\s*=\s*\d+;)",
                          r"\1\n\2public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;",
                          text)
            with open(path, "w") as f:
                f.write(text)
    assets = os.path.join(T, "assets")
    os.makedirs(assets, exist_ok=True)
    config = os.path.join(CLASSES, "com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n"
                "android_custom_package=lantevik.online.ringtone\n"
                % (os.path.join(T, "resources.ap_"), os.path.join(ROOT, "src/main/AndroidManifest.xml"), assets))


main()
