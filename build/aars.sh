#!/usr/bin/env bash
# Build step run by the pom (antrun): unpacks the AARs Maven copied, puts their classes on the class path,
# gathers the androidx lifecycle classes for renaming, compiles the app's resources with theirs through aapt,
# and generates the Java of the app's AIDL interfaces with aidl.
# Arguments: the project's root, its target folder, and the framework-res.apk aapt links against.
set -e
base=$1; t=$2; fw=$3
cd "$t"
mkdir -p aar classes androidx generated-sources/r generated-sources/aidl tmp
res=(); pkgs=()
for a in aars/*.aar androidx-deps/*; do
  n=$(basename "$a"); d=aar/${n%.*}
  case $a in androidx-deps/*) out=androidx ;; *) out=classes ;; esac
  case $a in *.jar) unzip -qo "$a" -d "$out"; continue ;; esac
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" -S "$base/src/main/res" "${res[@]}" \
  "${assets[@]}" --extra-packages "$extra" -J generated-sources/r -F resources.ap_
aidl --lang=java -I "$base/src/main/aidl" -o generated-sources/aidl $(find "$base/src/main/aidl" -name '*.aidl')
