#!/bin/bash
# Run by Maven in generate-sources, after copy-dependencies filled target/aar: puts each AAR's classes on
# the class paths, makes the R classes and target/resources.ap_ in one aapt call, and writes the file
# that tells Robolectric where the app's manifest and resources are.
set -e
cd "$(dirname "$0")"
T=${1:-$PWD/target}; rm -rf $T/ex; mkdir -p $T/ex $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
S=""; P=""
for f in $T/aar/*.aar; do
  n=$(basename $f .aar); d=$T/ex/$n; mkdir -p $d; unzip -q -o $f -d $d
  case $n in androidx.test.*) dest=$T/test-classes;; *) dest=$T/classes;; esac
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $dest
  case $n in androidx.*) continue;; esac
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.norsadex.remind.pro\n' \
  $PWD/src/main/AndroidManifest.xml $T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
