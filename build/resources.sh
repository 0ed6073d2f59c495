#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars: their classes.jar and libs/*.jar go into
# target/classes (target/test-classes for test-scope AARs), and their res/ is linked with
# src/main/res by Debian's aapt against framework-res.apk, giving R for the app and for each
# library package (target/generated-sources/r) and the resource package Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Their res clashes with androidx.core: classes only.
CLASSES_ONLY="support-compat-26.1.0.aar support-core-ui-26.1.0.aar support-core-utils-26.1.0.aar"
mkdir -p $T/classes $T/test-classes $T/aar $T/aapt $T/generated-sources/r
res=() packages=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    [ $scope = test ] && [ -e "$T/aars/main/$(basename "$aar")" ] && continue
    name=$(basename "$aar" .aar); dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
      unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*'
      done
    fi
    [ $scope = test ] && continue
    case " $CLASSES_ONLY " in *" $name.aar "*) continue;; esac
    if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
      res+=(-S "$dir/res")
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    elif [ -d "$dir/res" ]; then
      res+=(-S "$dir/res")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -F $T/aapt/resources.ap_ -S src/main/res "${res[@]}" --extra-packages "$extra"
