#!/bin/sh
# generate-sources: unpack the AARs in target/aar, link resources with Debian's aapt, compile R, write Robolectric's test_config.
set -e
cd "$(dirname "$0")"
B=$PWD/target A=$PWD/target/aar M=$PWD/src/main/AndroidManifest.xml
rm -rf "$B/res-app" "$B/r"
mkdir -p "$B/classes/com/android/tools" "$B/r"
S= P=
for f in "$A"/*.aar; do
  d=${f%.aar}
  rm -rf "$d"; unzip -qo "$f" -d "$d"; rm "$f"   # removed so that the next run sees only current AARs
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$B/classes"; fi; done
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; fi
done
# aapt v1 knows no "navigation" resource type: nav graphs become xml resources (@navigation/x -> @xml/x)
cp -r src/main/res "$B/res-app"
if [ -d "$B/res-app/navigation" ]; then
  mkdir -p "$B/res-app/xml"; mv "$B/res-app/navigation"/* "$B/res-app/xml/"; rmdir "$B/res-app/navigation"
fi
# drop library resources for API 30+ (they name android: attributes that API 29 lacks); rewrite aapt2-only syntax
find "$A"/*/res -type d -name '*-v3[0-9]*' -prune -exec rm -rf {} +
find "$A"/*/res "$B/res-app" -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
  -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#g' {} +
find "$A"/*/res "$B/res-app" -name '*.xml' ! -path '*/values*' -exec sed -i \
  -e 's#"@id/#"@+id/#g' -e 's#"@navigation/#"@xml/#g' {} +
ASSETS=; if [ -d src/main/assets ]; then ASSETS="-A $PWD/src/main/assets"; fi
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M "$M" -S "$B/res-app" $S $ASSETS --extra-packages "${P#:}" -J "$B/r" -F "$B/resources.ap_"
javac -nowarn -encoding UTF-8 -d "$B/classes" $(find "$B/r" -name '*.java')
cat > "$B/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$M
android_resource_apk=$B/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$M" | head -1)
PROPS
