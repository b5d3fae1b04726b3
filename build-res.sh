#!/usr/bin/env bash
# Resource step of the Maven build (run by maven-antrun in generate-sources):
# unpacks the AARs' classes onto the class paths (less those that stubs/ stands in for),
# compiles their res/ and src/main/res with aapt2, links them against Debian's framework-res.apk,
# writes the R classes (final ids) and the resource APK (signed), and tells Robolectric where to find them.
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")"
T=${T:-target}; TA=$(realpath -m "$T")
rm -rf $T/res-work && mkdir -p $T/res-work $T/classes $T/test-classes $T/generated-sources/r
overlays=() ; packages=(net.zennoria.artedulib dlna.emiao.net.dlna)
mapfile -t standins < <(cd stubs && find . -name '*.java' | sed 's|^\./||; s|\.java$|.class|')  # stubs/ replaces these
unpack() { # aar, classes dir
  local aar=$1 out=$2 dir=$T/res-work/$(echo "$1" | md5sum | cut -c1-12)
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d "$out" -x 'META-INF/*' "${standins[@]}" 2>/dev/null || [ $? -eq 11 ]; }  # 11: only META-INF
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$dir/res.flata"
    overlays+=(-R "$dir/res.flata")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
while read -r aar; do unpack "$aar" $T/classes; done < <(find -L ${AARS:-$T/aars} -name '*.aar' | sort)
while read -r aar; do unpack "$aar" $T/test-classes; done < <(find -L ${TEST_AARS:-$T/test-aars} -name '*.aar' 2>/dev/null | sort)
aapt2 compile --dir src/main/res -o $T/res-work/app.flata
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R $T/res-work/app.flata --extra-packages "$extra" \
  --java $T/generated-sources/r -o $T/resources.ap_
# Signed as Android's debug builds are, with a debug certificate made at build time: the APK the backend serves as the
# update, whose certificate the phone reports for the installed app.
[ -f $T/debug.keystore ] || keytool -genkeypair -keystore $T/debug.keystore -storepass android -keypass android \
  -alias androiddebugkey -keyalg RSA -keysize 2048 -validity 10000 -dname "CN=Android Debug,O=Android,C=US" 2>/dev/null
jarsigner -keystore $T/debug.keystore -storepass android $T/resources.ap_ androiddebugkey >/dev/null
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$TA/resources.ap_
android_custom_package=net.zennoria.artedu
PROPS
