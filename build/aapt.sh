#!/bin/sh
# Unpacks the AARs that Maven copied to $1/aar, puts their classes on the class path ($1/classes), and compiles the
# app's res (with public.xml from build/public.py) and the AARs' res with Debian's aapt v1 into $1/app.ap_ and R.java.
set -eu
B=$1; R=$B/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$R"; S=""; P=""
for f in "$B"/aar/*.aar; do
  d=${f%.aar}
  if [ ! -f "$d/fix.sed" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$B/classes"; done
    # rewrite aapt2-era syntax that aapt v1 rejects
    { cat <<'SED'
s#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g
s#<attr format="[^"]*" name="android:#<attr name="android:#g
/<attr name="android:lStar"\/>/d
s# android:lStar="[^"]*"##g
s#"@id/#"@+id/#g
s#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#
/<macro /d
SED
      grep -rhos '<macro name="[^"]*">[^<]*</macro>' "$d/res" |
        sed 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\b|\2|g#'
    } > "$d/fix.sed"
    rm -rf "$d"/res/*-v3[0-9]*        # API 30+ qualifiers reference API 31+ framework resources
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -f "$d/fix.sed" {} +
  fi
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] || continue
  S="$S -S $d/res"
  P="$P $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
rm -rf "$B/res"; cp -r src/main/res "$B/res"
python3 build/public.py "$B/res" > "$B/res/values/public.xml"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S "$B/res" $S \
  -A src/main/assets -I "$FW" -J "$R" -F "$B/app.ap_"
# One real R (the app's). Each library R$type extends it: the JVM finds inherited static fields, so AAR code
# reading androidx.appcompat.R$attr.x works without 40 full copies. The committed R classes stay as they are.
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
A=$R/$(echo "$APP" | tr . /)/R.java
sed -i -e 's/public static final class/public static class/' \
  -e 's/^\(\s*public static final int \(\w*\)\)_lStar = \([0-9]*\);$/&\n\1_android_lStar = \3;/' "$A"
T=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$A")
for p in $(echo $P | tr ' ' '\n' | sort -u); do
  [ "$p" != "$APP" ] && [ ! -f "src/main/java/$(echo "$p" | tr . /)/R.java" ] || continue
  mkdir -p "$R/$(echo "$p" | tr . /)"
  { echo "package $p; public final class R {"
    for t in $T; do echo "  public static final class $t extends $APP.R.$t {}"; done
    echo "}"; } > "$R/$(echo "$p" | tr . /)/R.java"
done
