#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  bash aapt.sh <basedir> <build-dir>
# 1. unpacks every .aar listed (Maven resolution order) in <build-dir>/aars.txt
# 2. extracts each AAR's classes.jar (+ libs/*.jar) into <build-dir>/classes  -> compile + test classpath
# 3. runs Debian's aapt once over app res + all AAR res -> R.java for the app and every library package
#    (same ids everywhere) into <build-dir>/generated-sources/r, and the resource apk <build-dir>/resources.ap_
# 4. writes <build-dir>/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE=$1
OUT=$2
MAIN=$BASE/src/main
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

AAR_DIR=$OUT/aar
GEN=$OUT/generated-sources/r
rm -rf "$AAR_DIR" "$GEN"
mkdir -p "$AAR_DIR" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

RES_ARGS=(-S "$MAIN/res")             # app first: first -S wins on duplicates
PKGS=()
i=0
IFS=: read -r -a AARS < "$OUT/aars.txt" || true   # file has no trailing newline
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  i=$((i + 1))
  d=$AAR_DIR/$(printf '%02d' $i)-$(basename "$aar" .aar)   # index keeps order and avoids name clashes (2x runtime-1.1.1)
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$OUT/classes"; fi
  done
  # androidx.core 1.0.0 (flexbox's) holds support-compat 28's resources again, which aapt 1 refuses
  # as doubled attrs: it gets its R class only (--extra-packages), from support-compat's resources
  if [ "$(basename "$aar")" = core-1.0.0.aar ]; then
    PKGS+=(androidx.core)
  elif [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "$d/res")
  fi
  # a library needs its own R class if it has resources (R.txt lists its own + its dependencies' symbols)
  if [ -s "$d/R.txt" ] || [ "${RES_ARGS[-1]}" = "$d/res" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then PKGS+=("$pkg"); fi
  fi
done
rm -f "$OUT/classes/META-INF/MANIFEST.MF"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | awk '!seen[$0]++' | paste -sd: -)

ASSET_ARGS=()
[ -d "$MAIN/assets" ] && ASSET_ARGS=(-A "$MAIN/assets")

set -x
aapt package -f -m --auto-add-overlay \
  -M "$MAIN/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
set +x

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MAIN/AndroidManifest.xml" | head -1)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MAIN/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "aapt.sh: ${#AARS[@]} aars, R classes for $APP_PKG + ${EXTRA//:/ }"
