#!/usr/bin/env bash
# Android resource step for a Maven build without Gradle/Android SDK (aapt v1 from Debian).
# Called by exec-maven-plugin in generate-sources, after dependency:build-classpath wrote
#   target/aars-main.txt  (AARs in compile/runtime scope, ':'-separated, resolution order)
#   target/aars-all.txt   (every AAR, test scope included: androidx.test:monitor ...)
# It
#   1. unpacks each AAR; classes.jar (+ libs/*.jar) go into target/classes (main AARs) or
#      target/test-classes (test-only AARs), so javac and surefire see them;
#   2. generates res/values/public.xml from the committed app R.java (ids pinned);
#   3. runs aapt v1 over src/main/res + every AAR res dir (overlays) into target/resources.ap_,
#      writing R.java for the app and every other R package (--extra-packages) into
#      target/generated-sources/aapt, and compiles them into target/classes;
#   4. writes com/android/tools/test_config.properties for Robolectric (binary resources).
set -euo pipefail

AAPT=${AAPT:-aapt}
ANDROID_JAR=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}
BASEDIR=${BASEDIR:-$(pwd)}
TARGET=${TARGET:-$BASEDIR/target}
CLASSES=${CLASSES:-$TARGET/classes}
TEST_CLASSES=${TEST_CLASSES:-$TARGET/test-classes}
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
APP_RES=${APP_RES:-$BASEDIR/src/main/res}
APP_ASSETS=${APP_ASSETS:-$BASEDIR/src/main/assets}
APP_R=${APP_R:-}            # committed R.java; empty = find it from the manifest package
# other R packages that the code imports: aapt writes each with the app's ids
R_PACKAGES=${R_PACKAGES:-"com.syravo.wabase com.volcengine.cloudcore com.volcengine.phone com.mumu.dialog com.melterex.update"}
JAVA=${JAVA:-java}
JETIFIER_CP=${JETIFIER_CP:-${1:-}}   # class path holding jetifier-processor (exec passes <classpath/>)
W=$TARGET/android           # work dir
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/resources.ap_

command -v "$AAPT" >/dev/null || { echo "android-res: $AAPT not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$ANDROID_JAR" ] || { echo "android-res: $ANDROID_JAR missing (apt-get install -y android-framework-res)" >&2; exit 1; }

PKG=$(sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p;s/^[[:space:]]*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
[ -n "$PKG" ] || { echo "android-res: no package= in $MANIFEST" >&2; exit 1; }
[ -n "$APP_R" ] || APP_R=$BASEDIR/src/main/java/${PKG//.//}/R.java

# ---- up-to-date check: skip everything if no input changed since the last run ----------------
STAMP=$W/stamp
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -d "$GEN" ] && [ -f "$CLASSES/.aar-classes" ] \
   && [ -z "$(find "$MANIFEST" "$APP_RES" "$APP_R" "$TARGET/aars-all.txt" "$BASEDIR/tools" $( [ -d "$APP_ASSETS" ] && echo "$APP_ASSETS") -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "android-res: up to date"
  exit 0
fi

rm -rf "$W" "$GEN"
mkdir -p "$W/aar" "$W/res" "$W/assets" "$W/public/values" "$GEN" "$CLASSES" "$TEST_CLASSES"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
main_list=$(split "$TARGET/aars-main.txt")
all_list=$(split "$TARGET/aars-all.txt")

# ---- unpack; jetify support-library-era AARs (android.support.* -> androidx.*) -----------------
JET_ARGS=()
i=0
while read -r aar; do
  [ -n "$aar" ] || continue
  i=$((i+1))
  name=$(printf '%03d-%s' "$i" "$(basename "$aar" .aar)")
  unzip -qq -o "$aar" -d "$W/aar/$name"
  case "$aar" in */androidx/*|*/com/google/android/material/*) continue ;; esac
  if { [ -f "$W/aar/$name/classes.jar" ] && grep -qa "android/support/" <(unzip -p "$W/aar/$name/classes.jar"); } \
     || grep -rqs 'android\.support\.' "$W/aar/$name/res"; then
    mkdir -p "$W/jetified"
    JET_ARGS+=("$aar" "$W/jetified/$name.aar")
  fi
done <<<"$all_list"
if [ ${#JET_ARGS[@]} -gt 0 ]; then
  [ -n "$JETIFIER_CP" ] || { echo "android-res: JETIFIER_CP not set" >&2; exit 1; }
  echo "android-res: jetifying $(printf '%s\n' "${JET_ARGS[@]}" | grep -c '/jetified/') AARs"
  "$JAVA" -cp "$JETIFIER_CP" "$BASEDIR/tools/Jetify.java" "${JET_ARGS[@]}"
  for ((k=1; k<${#JET_ARGS[@]}; k+=2)); do
    out=${JET_ARGS[$k]}; name=$(basename "$out" .aar)
    rm -rf "$W/aar/$name"; unzip -qq -o "$out" -d "$W/aar/$name"
  done
fi

# ---- classes onto the class paths, res dirs and packages for aapt ------------------------------
RES_ARGS=()
PKGS=()
i=0
while read -r aar; do
  [ -n "$aar" ] || continue
  i=$((i+1))
  name=$(printf '%03d-%s' "$i" "$(basename "$aar" .aar)")
  d=$W/aar/$name
  dest=$TEST_CLASSES
  if grep -qxF "$aar" <<<"$main_list"; then dest=$CLASSES; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # -x: the jars' manifests/module-info stay out; exit 11 = "nothing to exclude", fine
    unzip -qq -o "$j" -d "$dest" -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    bash "$BASEDIR/tools/aapt1-compat.sh" "$d/res"    # rewrite aapt2-only / post-API-29 bits
    RES_ARGS+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$W/assets/"; fi
done <<<"$all_list"
touch "$CLASSES/.aar-classes"
[ -d "$APP_ASSETS" ] && cp -r "$APP_ASSETS/." "$W/assets/"

EXTRA=$(printf '%s\n' "${PKGS[@]}" $R_PACKAGES | grep -vxF "$PKG" | sort -u | paste -sd: -)

aapt_package() {  # $1 = output .ap_, $2 = R.java dir ('' = none), rest = extra res dirs first
  local out=$1 jdir=$2; shift 2
  local jargs=()
  [ -n "$jdir" ] && jargs=(-m -J "$jdir" --extra-packages "$EXTRA")
  "$AAPT" package -f --auto-add-overlay --no-version-vectors \
      -M "$MANIFEST" -I "$ANDROID_JAR" -A "$W/assets" \
      "$@" -S "$APP_RES" "${RES_ARGS[@]}" \
      "${jargs[@]}" -F "$out"
}

# ---- ids pinned from the committed R.java ------------------------------------------------------
PUBLIC_ARGS=()
if [ -f "$APP_R" ]; then
  # pass 1: unpinned, only to learn the real (dotted) resource names
  aapt_package "$W/pass1.ap_" ""
  "$AAPT" dump resources "$W/pass1.ap_" | sed -n 's/^ *spec resource 0x[0-9a-f]* [^:]*:\([^/]*\)\/\([^:]*\):.*/\1 \2/p' > "$W/names.txt"
  bash "$BASEDIR/tools/r2public.sh" "$APP_R" "$W/names.txt" > "$W/public/values/public.xml"
  PUBLIC_ARGS=(-S "$W/public")
fi

aapt_package "$APK" "$GEN" "${PUBLIC_ARGS[@]}"

# R classes are compiled here, into the class path of the main build: the committed copies of
# R stand at the same source paths and are excluded from the compiler's sources
"${JAVA%/java}/javac" -nowarn -d "$CLASSES" $(find "$GEN" -name 'R.java')

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$PKG
EOF
touch "$STAMP"
echo "android-res: $(grep -c . <<<"$all_list") AARs, $((${#RES_ARGS[@]}/2)) res dirs, R for: $EXTRA"
