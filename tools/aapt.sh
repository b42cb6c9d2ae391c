#!/usr/bin/env bash
# 1) explode AARs copied by maven-dependency-plugin, put their classes.jar + libs/*.jar onto the class path
# 2) compile app res/ + every AAR's res/ with Debian's aapt into one resources apk and R.java files
# 3) write Robolectric's com/android/tools/test_config.properties
# usage: aapt.sh <basedir> <targetdir>
set -euo pipefail
BASE=$1; TARGET=$2
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.galvodor.news
EXTRA_APP_PKGS="com.football.core:com.ralvador.module.news:com.ralvador.match:com.ralvador.group:com.ralvador.data:com.ralvador.ads.sdk:com.ralvador.usercenter:com.ralvador.lottery.sdk:com.android.volley2:com.alvoro.core:com.ralvador.library.statusbar:com.ralvador.news.entity"   # other packages of the app that use R
GEN=$TARGET/generated-sources/r
AP=$TARGET/resources.ap_
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

xtract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

explode() { # aar-files-dir  aars-dir  classes-dir
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar); d=$2/$name
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; xtract "$f" "$d"
      [ -f "$d/classes.jar" ] && xtract "$d/classes.jar" "$3"
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && xtract "$j" "$3"; done
      touch "$d"
    fi
  done
}
explode "$TARGET/aar-files/main" "$TARGET/aars"      "$TARGET/classes"
explode "$TARGET/aar-files/test" "$TARGET/test-aars" "$TARGET/test-classes"

S_ARGS=(-S "$BASE/src/main/res")
PKGS="$EXTRA_APP_PKGS"
for d in "$TARGET"/aars/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi
done

A_ARGS=()
[ -d "$BASE/src/main/assets" ] && A_ARGS=(-A "$BASE/src/main/assets")
mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${S_ARGS[@]}" \
  "${A_ARGS[@]}" \
  --extra-packages "$PKGS" \
  -J "$GEN" \
  -F "$AP"

CFG=$TARGET/test-classes/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$AP
android_custom_package=$APP_PKG
P
