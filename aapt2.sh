#!/bin/bash
# Unpacks the AARs Maven resolved, links all resources with aapt2, compiles the R classes.
# Called by the pom (generate-sources) as: aapt2.sh <target dir> <file listing the AARs, ':'-separated>
set -euo pipefail
T=$1 AAR_LIST=$2
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
STAMP=$T/aapt2.stamp
command -v aapt2 >/dev/null && [ -f "$FW" ] || { echo "aapt2.sh: needs aapt2 and $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }
# Up to date? (re-linking wipes target/classes and so forces a full recompile)
if [ -f "$STAMP" ] && [ -z "$(find "$0" "$AAR_LIST" src/main/AndroidManifest.xml src/main/res src/main/stable-ids.txt \
                               -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  exit 0
fi
# target/classes is wiped too, so that javac (which goes by class-file age) recompiles every app
# source after this run: app classes such as com/google/android/material/R$drawable must overwrite
# the generated ones again
rm -rf "$T/aars" "$T/aapt2" "$T/generated-sources/r" "$T/classes"
mkdir -p "$T/aars" "$T/aapt2" "$T/generated-sources/r" "$T/classes"

IFS=: read -r -a aars < "$AAR_LIST" || true
overlays=() pkgs=()
# Maven lists direct deps first; aapt2 lets a later -R overlay win, so walk the list backwards.
for ((i=${#aars[@]}-1; i>=0; i--)); do
  d=$T/aars/$i-$(basename "${aars[i]}" .aar)   # $i: names clash (android.arch.{core,lifecycle}:runtime)
  unzip -qo "${aars[i]}" -d "$d"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$T/aapt2/$(basename "$d").zip"
    overlays+=(-R "$T/aapt2/$(basename "$d").zip")
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
# library classes into target/classes, in Maven's order; -n: the first copy of a class wins
for i in "${!aars[@]}"; do
  d=$T/aars/$i-$(basename "${aars[i]}" .aar)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qn "$j" -d "$T/classes"
  done
done

aapt2 compile --dir src/main/res -o "$T/aapt2/app.zip"
# assets go into the apk (Robolectric 4.18 reads no android_merged_assets key)
assets=()
for a in src/main/assets "$T"/aars/*/assets; do [ -n "$(ls -A "$a" 2>/dev/null)" ] && assets+=(-A "$a"); done
# ids that the code writes as numbers keep their values
stable=()
[ -f src/main/stable-ids.txt ] && stable=(--stable-ids src/main/stable-ids.txt)
link() {
  aapt2 link -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay "${stable[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --java "$T/generated-sources/r" \
    -o "$T/resources.ap_" "${assets[@]}" "${overlays[@]}" -R "$T/aapt2/app.zip"
}
# aapt2 v10 refuses an overlay that redefines an attr with other flags or enums (Toolbar's
# buttonGravity in support appcompat-v7 vs androidx appcompat): keep the later (higher-priority)
# definition, turn the earlier one into a bare reference <attr name="x"/>, recompile, link again.
for try in 1 2 3 4 5 6 7 8 9 10 fail; do
  [ $try = fail ] && { cat "$T/aapt2/link.err" >&2; exit 1; }
  link 2> "$T/aapt2/link.err" && break
  clashes=$(paste -d' ' <(sed -n "s/.*error: resource 'attr\/\([^']*\)' has a conflicting value.*/\1/p" "$T/aapt2/link.err") \
                        <(sed -n 's/^\(.*\.xml\):[0-9]*: note: originally defined here.*/\1/p' "$T/aapt2/link.err"))
  [ -n "$clashes" ] || { cat "$T/aapt2/link.err" >&2; exit 1; }
  while read -r attr file; do
    perl -0777 -pi -e "s#<attr\\b[^>]*\\bname=\"$attr\"[^>/]*>.*?</attr>#<attr name=\"$attr\"/>#gs;
                       s#<attr\\b[^>]*\\bname=\"$attr\"[^>]*/>#<attr name=\"$attr\"/>#g" "$file"
    echo "aapt2.sh: attr/$attr defined differently by two libraries: keeping the later one ($file now refers to it)" >&2
    lib=${file%%/res/*}
    aapt2 compile --dir "$lib/res" -o "$T/aapt2/$(basename "$lib").zip"
  done <<< "$clashes"
done
# R classes compiled on their own (an app source such as com/google/android/material/R$drawable.java
# would be a duplicate class if compiled together); the app's compile later overwrites them.
find "$T/generated-sources/r" -name R.java > "$T/aapt2/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 8 -d "$T/classes" "@$T/aapt2/r-sources.txt"
touch "$STAMP"
