#!/bin/bash
# Called by exec-maven-plugin in generate-sources:  build-res.sh <target dir> <framework-res.apk>
# Inputs : target/aar-main.txt, target/aar-all.txt (ordered ':'-lists of .aar files, written by
#          maven-dependency-plugin build-classpath), src/main/{AndroidManifest.xml,res,assets}
# Outputs: target/generated-sources/r/**/R.java   (app R + one R per library package)
#          target/resources.ap_                   (compiled resources, for Robolectric)
#          target/classes/**                      (classes.jar of every main AAR, for javac/kotlinc/tests)
#          target/test-classes/**                 (classes.jar of test-only AARs, e.g. androidx.test:monitor)
#          target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
T=$1
FW=$2
B=$(cd "$(dirname "$0")" && pwd)
MAIN=$B/src/main
U=$T/aar
GEN=$T/generated-sources/r

command -v aapt >/dev/null || { echo "build-res.sh: aapt missing (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FW" ] || { echo "build-res.sh: $FW missing (apt-get install -y android-framework-res)" >&2; exit 1; }

rm -rf "$U" "$GEN"
mkdir -p "$U" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

MAIN_AARS=(); ALL_AARS=()
IFS=: read -ra MAIN_AARS < "$T/aar-main.txt" || true
IFS=: read -ra ALL_AARS  < "$T/aar-all.txt"  || true

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MAIN/AndroidManifest.xml" | head -1)
RES_ARGS=(-S "$MAIN/res")
ASSET_ARGS=()
[ -d "$MAIN/assets" ] && ASSET_ARGS+=(-A "$MAIN/assets")
# test data served as assets under Robolectric (the resources.ap_ is only used by the tests)
[ -d "$B/src/test/assets" ] && ASSET_ARGS+=(-A "$B/src/test/assets")
PKGS=()

for aar in "${MAIN_AARS[@]}"; do
  [ -n "$aar" ] || continue
  d=$U/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  # library classes -> target/classes (on javac, kotlinc and surefire class paths)
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done; fi
  [ -d "$d/assets" ] && ASSET_ARGS+=(-A "$d/assets")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # --- make aapt2-era library res digestible for aapt v1 ---
    # (a) <attr name="android:x" format=".."/> inside declare-styleable: aapt1 says "already defined"
    # (b) <id name="x"/> shorthand: aapt1 says "Found tag id where item is expected"
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
        s{<attr\b([^>]*?)\s+format="[^"]*"([^>]*?name="android:)}{<attr$1$2}g;
        s{<attr\b([^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"}{<attr$1}g;
        s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g' {} +
    # (c) forward references "@id/x" (declared later in the same layout): aapt1 says "No resource found"
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  # a library R class is only needed if the library has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  fi
done

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$MAIN/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FW" \
  -J "$GEN" -F "$T/resources.ap_" \
  --extra-packages "$EXTRA"

# test-only AARs (androidx.test:monitor, espresso-idling-resource ...): classes only
for aar in "${ALL_AARS[@]}"; do
  [ -n "$aar" ] || continue
  case ":$(cat "$T/aar-main.txt"):" in *":$aar:"*) continue;; esac
  d=$U/test-$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/test-classes"
done

# Robolectric "build system API" (read by RobolectricTestRunner from the test class path)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MAIN/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "build-res.sh: $(( ${#RES_ARGS[@]} / 2 )) res dirs, $(echo "$EXTRA" | tr ':' '\n' | grep -c .) library R packages -> $T/resources.ap_"
