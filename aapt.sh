#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that Maven copied to target/aar on
# the class paths and links the app's resources with theirs into R.java and target/app-res.apk.
set -e
cd "$(dirname "$0")"
top=$PWD
res=()
pkgs=""
for scope in compile test; do
  out=$top/target/classes
  [ $scope = test ] && out=$top/target/test-classes
  mkdir -p "$out"
  for aar in target/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$top/target/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$top/$aar")
    [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "$dir/classes.jar")
    [ $scope = compile ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && pkgs+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/app-res.apk --extra-packages "${pkgs#:}"
