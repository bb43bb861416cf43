#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR into target/aar-files/{main,test}/ (copy-dependencies, includeTypes=aar).
#  0. unzips each AAR into target/aars/{main,test}/<artifactId-version>/
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class path by unzipping it into
#     target/classes (main AARs) or target/test-classes (test-only AARs such as androidx.test:monitor)
#  2. runs Debian's aapt (v1) over src/main/res + every main AAR's res/ (as overlays) and writes
#       - R.java for the app package and for every library package (--extra-packages)
#       - a compiled resource package resources.ap_ (Robolectric's android_resource_apk)
set -euo pipefail

BASEDIR=$1          # ${project.basedir}
TARGET=$2           # ${project.build.directory}
FRAMEWORK_RES=$3    # /usr/share/android-framework-res/framework-res.apk
GEN_DIR=$4          # R.java output root
APK_DIR=$5          # resources.ap_ output dir
JAR=${6:-jar}       # ${java.home}/bin/jar: the JDK's jar tool unzips (no need for the unzip package)

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# ---- 1. unzip every AAR, then its classes onto the class path ------------------------
# maven-dependency-plugin copied the AAR files to target/aar-files/{main,test}/*.aar
unpack_aars() {  # $1 = dir of .aar files, $2 = dir for one subdir per AAR, $3 = class output dir
  local files=$1 aars=$2 out=$3
  mkdir -p "$aars" "$out"
  [ -d "$files" ] || return 0
  local f d j
  for f in "$files"/*.aar; do
    [ -f "$f" ] || continue
    d="$aars/$(basename "$f" .aar)"
    rm -rf "$d"
    mkdir -p "$d"
    (cd "$d" && "$JAR" xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$out" && "$JAR" xf "$j")
    done
  done
  # drop what would change how the output directory is treated: a module-info.class would make
  # surefire use the module path; the jars' manifests and signatures do not belong there
  rm -f "$out/module-info.class" "$out"/META-INF/MANIFEST.MF "$out"/META-INF/*.SF \
        "$out"/META-INF/*.RSA "$out"/META-INF/*.DSA
  find "$out/META-INF/versions" -name module-info.class -delete 2>/dev/null || true
}
unpack_aars "$TARGET/aar-files/main" "$TARGET/aars/main" "$TARGET/classes"
unpack_aars "$TARGET/aar-files/test" "$TARGET/aars/test" "$TARGET/test-classes"

# ---- 2. aapt ------------------------------------------------------------------------
# package attribute of a manifest
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

APP_PKG=$(pkg_of "$MANIFEST")
RES_ARGS=(-S "$APP_RES")            # first -S wins: the app's own resources override libraries
EXTRA_PKGS=()
# Library res directories, highest priority first: an AAR that depends on others should win
# over them, so material (which restyles appcompat widgets) and appcompat come before the
# support libraries they depend on. Everything else in name order.
ordered_aars() {
  local all first=() rest=() d
  all=$(find "$TARGET/aars/main" -mindepth 1 -maxdepth 1 -type d | sort)
  for d in $all; do
    case "$(basename "$d")" in
      material-*) first=("$d" "${first[@]}") ;;
      appcompat-*) first+=("$d") ;;
      *) rest+=("$d") ;;
    esac
  done
  if [ ${#first[@]} -gt 0 ] || [ ${#rest[@]} -gt 0 ]; then printf '%s\n' "${first[@]}" "${rest[@]}"; fi
}
AAR_ASSETS=()
for d in $(ordered_aars); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
  fi
  # an AAR's assets (e.g. the date picker's fonts) go into the app's assets, as Android's build merges them
  if [ -d "$d/assets" ]; then AAR_ASSETS+=(-A "$d/assets"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(pkg_of "$d/AndroidManifest.xml")
    if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then EXTRA_PKGS+=("$p"); fi
  fi
done
# com.paytm.pgsdk.R.string.app_name is read by the app: the Paytm stand-in (stubs/) has no AAR, so aapt makes its R
EXTRA_PKGS+=(com.paytm.pgsdk)
EXTRA_ARGS=()
if [ ${#EXTRA_PKGS[@]} -gt 0 ]; then
  EXTRA_ARGS=(--extra-packages "$(printf '%s\n' "${EXTRA_PKGS[@]}" | sort -u | paste -sd: -)")
fi

ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")
ASSET_ARGS+=("${AAR_ASSETS[@]}")

rm -rf "$GEN_DIR"
mkdir -p "$GEN_DIR" "$APK_DIR"
AAPT_CMD=(aapt package -f -m --auto-add-overlay
  -M "$MANIFEST"
  -I "$FRAMEWORK_RES"
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}"
  "${EXTRA_ARGS[@]}"
  -J "$GEN_DIR"
  -F "$APK_DIR/resources.ap_")
printf '%q ' "${AAPT_CMD[@]}" > "$APK_DIR/aapt-command.txt"; echo >> "$APK_DIR/aapt-command.txt"
"${AAPT_CMD[@]}"
# the app keeps its own Manifest.java (src/main/java): drop the twins that aapt -m writes for <permission>s
find "$GEN_DIR" -name Manifest.java -delete
