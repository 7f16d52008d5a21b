#!/bin/sh
# Runs in generate-sources, after maven-dependency-plugin copied every AAR to target/aar.
# Puts AAR classes into target/classes, runs aapt v1 over app + AAR res (R.java for the app,
# every library package and the project's own library packages, plus target/resources.ap_),
# and writes Robolectric's test_config. androidx.cardview's R is a project file: not generated.
set -e
T=$PWD/target; G=$T/generated-sources/r
rm -rf "$T/aar/x" "$G"; mkdir -p "$G" "$T/aar/x" "$T/classes" "$T/test-classes/com/android/tools"
S=""; P="com.ab.ads.core:com.lannoren:me.alnerix.imaging"
for f in "$T"/aar/*.aar; do
  d=$T/aar/x/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$T/classes"; done
  [ ! -d "$d/res" ] || S="$S -S $d/res"
  k=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  [ ! -s "$d/R.txt" ] || [ "$k" = androidx.cardview ] || P="$P:$k"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$G" -F "$T/resources.ap_" \
  --extra-packages "$P"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF2
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dranevo.gifdazzle
EOF2
