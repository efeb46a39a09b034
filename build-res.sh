#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
# Unpacks every AAR listed by maven-dependency-plugin:build-classpath (main = compile+runtime,
# test = everything), puts their classes.jar on the compile classpath (target/classes) or the
# test classpath (target/test-classes), and compiles app + library resources with aapt v1
# against Debian's framework-res.apk into target/resources.ap_ + R.java files.
set -euo pipefail
TARGET="$1"; FRAMEWORK_RES="$2"
BASEDIR="$(cd "$(dirname "$0")" && pwd)"
AARDIR="$TARGET/aars"; RGEN="$TARGET/generated-sources/r"
mkdir -p "$AARDIR" "$TARGET/classes" "$TARGET/test-classes" "$RGEN"

# aapt v1 compatibility fixes for resources of AARs built with aapt2/AGP
fix_res() {
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  # aapt2 allows forward references to ids declared later in a layout; aapt v1 does not
  find "$1" -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

# unpack_aar <aar> <classes-dir>; sets $d to the unpacked directory
unpack_aar() {
  local aar="$1" classes="$2" j
  d="$AARDIR/$(basename "$aar" .aar)"
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
    done
    rm -f "$classes/META-INF/MANIFEST.MF"
    if [ -d "$d/res" ]; then fix_res "$d/res"; fi
    touch "$d/.done"
  fi
}

# If the set of AARs changed (version bump etc.), drop everything unpacked before,
# otherwise stale library classes would stay in target/classes.
LISTS="$(cat "$TARGET/aars-main.txt"; echo; cat "$TARGET/aars-test.txt")"
if [ "$LISTS" != "$(cat "$TARGET/aars.stamp" 2>/dev/null)" ]; then
  rm -rf "$AARDIR" "$TARGET/classes" "$TARGET/test-classes" "$RGEN" "$TARGET/resources.ap_"
  mkdir -p "$AARDIR" "$TARGET/classes" "$TARGET/test-classes" "$RGEN"
  printf '%s' "$LISTS" > "$TARGET/aars.stamp"
fi

# the lists are ':'-separated without trailing newline
IFS=':' read -r -a MAIN_AARS < "$TARGET/aars-main.txt" || true
IFS=':' read -r -a ALL_AARS < "$TARGET/aars-test.txt" || true

RES_ARGS=(-S "$BASEDIR/src/main/res")
ASSET_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS+=(-A "$BASEDIR/src/main/assets")
PKGS=()
for aar in "${MAIN_AARS[@]}"; do
  [ -n "$aar" ] || continue
  unpack_aar "$aar" "$TARGET/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then ASSET_ARGS+=(-A "$d/assets"); fi
  pkg="$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
for aar in "${ALL_AARS[@]}"; do   # test-only AARs (androidx.test:monitor, ...): classes only
  [ -n "$aar" ] || continue
  case ":$(cat "$TARGET/aars-main.txt"):" in *":$aar:"*) continue ;; esac
  unpack_aar "$aar" "$TARGET/test-classes"
done
EXTRA="$(IFS=:; echo "${PKGS[*]}")"

# Only rerun aapt when something changed.
APK="$TARGET/resources.ap_"
if [ -f "$APK" ] && [ -z "$(find "$BASEDIR/src/main/res" "$BASEDIR/src/main/assets" "$BASEDIR/src/main/framework-shim" \
      "$BASEDIR/src/main/AndroidManifest.xml" "$TARGET/aars-main.txt" -newer "$APK" -print -quit 2>/dev/null)" ]; then
  exit 0
fi
rm -rf "$RGEN"; mkdir -p "$RGEN"
SHIM_ARGS=()
if [ -d "$BASEDIR/src/main/framework-shim" ]; then
  aapt package -f -x -M "$BASEDIR/src/main/framework-shim/AndroidManifest.xml" \
    -S "$BASEDIR/src/main/framework-shim/res" -F "$TARGET/framework-shim.apk"
  SHIM_ARGS=(-I "$TARGET/framework-shim.apk")
fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" "${SHIM_ARGS[@]}" \
  -J "$RGEN" \
  --extra-packages "$EXTRA" \
  -F "$APK"
echo "aapt: $((${#RES_ARGS[@]} / 2)) res dirs, R for com.galtario.muftimenklectures + ${#PKGS[@]} library packages"
