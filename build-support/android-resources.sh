#!/usr/bin/env bash
# Android resource step for the plain-Maven build (run by exec-maven-plugin in generate-sources).
#   $1 basedir   $2 build dir (target)   $3 app package
# Inputs written by maven-dependency-plugin:build-classpath before this runs:
#   target/android/aars-main.txt  (compile+runtime scope AARs, ':'-separated)
#   target/android/aars-all.txt   (all scopes, incl. test-only AARs such as androidx.test:monitor)
# Outputs:
#   target/android/aar-classes/       classes.jar (+ libs/*.jar) of every main-scope AAR, unpacked (kotlinc -classpath)
#   target/classes/**                 hard-linked copy of the same (javac, surefire, jar)
#   target/android/test-aar-classes/  same for test-only AARs (added by surefire additionalClasspathElements)
#   target/generated-sources/aapt/    R.java for the app package and every library package with resources
#   target/android/resources.ap_      binary resource apk (resources.arsc + compiled xml + assets)
#   target/android/test-config/com/android/tools/test_config.properties   (Robolectric binary-resources config)
set -euo pipefail
BASE=$1; TARGET=$2; APP_PKG=$3
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
OUT=$TARGET/android
GEN=$TARGET/generated-sources/aapt
MAIN_RES=$BASE/src/main/res
MAIN_ASSETS=$BASE/src/main/assets
MANIFEST=$BASE/src/main/AndroidManifest.xml
JAVA_SRC=$BASE/src/main/java

# 0. tools: Debian's aapt (aapt1) + framework-res.apk (API 29) to link against
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  if [ "$(id -u)" = 0 ]; then
    echo "[android-resources] installing aapt + android-framework-res via apt-get"
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq >/dev/null
    apt-get install -y -qq --no-install-recommends aapt android-framework-res >/dev/null
  else
    echo "[android-resources] need: sudo apt-get install aapt android-framework-res" >&2; exit 1
  fi
fi

rm -rf "$OUT/aar" "$OUT/aar-classes" "$OUT/res-filtered" "$OUT/test-aar-classes" "$GEN" "$OUT/test-config"
mkdir -p "$OUT/aar" "$OUT/aar-classes" "$OUT/res-filtered" "$OUT/test-aar-classes" "$GEN" "$TARGET/classes" "$OUT/test-config/com/android/tools"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
split "$OUT/aars-main.txt" | sort -u > "$OUT/aars-main.lst"
split "$OUT/aars-all.txt"  | sort -u > "$OUT/aars-all.lst"
comm -13 "$OUT/aars-main.lst" "$OUT/aars-all.lst" > "$OUT/aars-test.lst"

unpack_aar() { # $1 aar  $2 classes destination dir ; echo unpack dir
  local aar=$1 dest=$2 name d j
  name=$(basename "$aar" .aar)
  d=$OUT/aar/$name
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
  done
  echo "$d"
}

RES_ARGS=() PKGS=()
while read -r aar; do
  d=$(unpack_aar "$aar" "$OUT/aar-classes")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt1 links against API-29 framework-res: drop qualifiers for API >= 30
    # (aapt2-only syntax is rewritten by aapt2to1.py below)
    f=$OUT/res-filtered/$(basename "$d")
    mkdir -p "$f"
    cp -r "$d/res" "$f/res"
    find "$f/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v3[0-9]$' -exec rm -rf {} +
    RES_ARGS+=(-S "$f/res")
    PKGS+=("$pkg")
  fi
done < "$OUT/aars-main.lst"
while read -r aar; do unpack_aar "$aar" "$OUT/test-aar-classes" >/dev/null; done < "$OUT/aars-test.lst"
# AAR classes: own dir for kotlinc (it cannot resolve nested classes from its own -d dir), and a
# hard-linked copy in target/classes for javac, surefire and the packaged jar
cp -al --remove-destination "$OUT/aar-classes/." "$TARGET/classes/"
command -v python3 >/dev/null || { [ "$(id -u)" = 0 ] && apt-get install -y -qq python3-minimal >/dev/null; }
python3 "$BASE/build-support/aapt2to1.py" "$OUT/res-filtered"

# packages of the app's own code and stand-ins that read the app's resources through an R of their own
EXTRA=$(printf '%s\n' "${PKGS[@]}" com.zendarel.media.picker com.m7.imkfsdk | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
ASSET_ARGS=(); [ -d "$MAIN_ASSETS" ] && ASSET_ARGS=(-A "$MAIN_ASSETS")

# 1. compile + link all resources into one 0x7f package; app res first = highest priority
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  -S "$MAIN_RES" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"

# 2. a hand-kept top-level class <pkg>.R$<type> in src/main/java has the same binary name as the
#    nested class R.<type> aapt generates for <pkg>: drop that nested class from the generated R.java
find "$JAVA_SRC" -name 'R$*.java' | while read -r f; do
  rel=${f#$JAVA_SRC/}; pkgdir=$(dirname "$rel"); type=$(basename "$rel" .java); type=${type#R\$}
  r=$GEN/$pkgdir/R.java
  [ -f "$r" ] || continue
  echo "[android-resources] $pkgdir/R.java: dropping nested class '$type' (hand-kept $rel wins)"
  awk -v t="$type" '
    skip==0 && $0 ~ "^    public static final class " t " \\{" {skip=1; next}
    skip==1 { if ($0 ~ /^    }/) skip=0; next }
    {print}' "$r" > "$r.tmp" && mv "$r.tmp" "$r"
done

# 3. kotlin-android-extensions compiler plugin, relocated for the unshaded compiler of kotlin-maven-plugin
python3 "$BASE/build-support/unshade-kotlin-plugin.py" "$OUT/kotlin-android-extensions.jar" "$OUT/kotlin-android-extensions-unshaded.jar"

# 4. Robolectric (4.18.1 DefaultManifestFactory) binary-resources config
cat > "$OUT/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "[android-resources] $(wc -l < "$OUT/aars-main.lst") main AARs, $(wc -l < "$OUT/aars-test.lst") test AARs, R for: $APP_PKG:$EXTRA"
