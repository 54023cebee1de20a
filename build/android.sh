#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml): unpacks each AAR of target/dependencies.txt, puts its
# classes on the class path (test-scope ones on the test class path) and links the app's resources with
# the libraries' through Debian's aapt into target/resources.ap_ and the libraries' R classes.
set -euo pipefail
T=target; A=$T/aar; R=$T/generated-sources/r; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$A" "$R" "$T/ids"; mkdir -p "$A" "$R" "$T/ids/values" "$T/classes" "$T/test-classes/com/android/tools"
res=(); dirs=(); pkgs=()
while read -r scope aar; do
  d=$A/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  [ "$scope" = test ] && continue
  if [ -d "$d/res" ]; then
    # aapt v1 fixes: <id name=".."/> is newer syntax; format= on android: attrs in a styleable is refused.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i \
      -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    res+=(-S "$d/res"); dirs+=("$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done < <(sed -n 's/.*:aar:[^:]*:\([a-z]*\):\(\/[^ ]*\.aar\).*/\1 \2/p' $T/dependencies.txt)
# Layouts that use @id/x before the file that declares @+id/x: declare every id once, last.
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "${dirs[@]}" | sort -u \
  | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'; echo '</resources>'; } > "$T/ids/values/ids.xml"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S "$T/ids" \
  -I "$FW" -F "$T/resources.ap_" -J "$R" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The app keeps its own src/main/java/com/obrevio/obrevio/R.java, pinned by res/values/public.xml.
rm -f "$R/com/obrevio/obrevio/R.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.obrevio.obrevio
P
