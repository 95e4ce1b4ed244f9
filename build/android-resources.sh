#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources); pom.xml sets the variables.
# 1. unpacks each AAR that maven-dependency-plugin copied to $AARS_DIR/{compile,test}/;
# 2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (compile scope)
#    or target/test-classes (test scope): Maven puts no AAR on a class path;
# 3. runs Debian's aapt (v1) over the app's res (first, so it wins) and every AAR's res:
#    R.java for the app and for each AAR package whose classes use their own R,
#    and resources.ap_ (binary resources, read by Robolectric through test_config.properties).
set -euo pipefail
shopt -s nullglob

res_args=() r_packages=()
for scope in compile test; do
  if [ "$scope" = compile ]; then out="$CLASSES_DIR"; else out="$TEST_CLASSES_DIR"; fi
  mkdir -p "$out"
  for aar in "$AARS_DIR/$scope"/*.aar; do
    dir="${aar%.aar}"
    if [ ! "$dir/.unpacked" -nt "$aar" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -qq -o "$aar" -d "$dir"
      touch "$dir/.unpacked"
    fi
    [ -f "$dir/classes.jar" ] || continue
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      unzip -qq -o "$jar" -d "$out"
    done
    [ "$scope" = compile ] && [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    # does the AAR's code use <its package>.R? (grep -c reads to the end: no SIGPIPE under pipefail)
    if [ "$(unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\$" || true)" -gt 0 ]; then
      r_packages+=("$pkg")
    fi
  done
done

aapt_args=(package -f -m --auto-add-overlay -M "$MANIFEST" -S "$RES_DIR" "${res_args[@]}"
           -I "$FRAMEWORK_RES" -F "$RES_APK")
[ -d "$ASSETS_DIR" ] && aapt_args+=(-A "$ASSETS_DIR")
if [ ${#r_packages[@]} -gt 0 ]; then
  aapt_args+=(--extra-packages "$(printf '%s\n' "${r_packages[@]}" | sort -u | paste -sd: -)")
fi

tmp_r="$R_DIR.tmp"
rm -rf "$tmp_r" && mkdir -p "$tmp_r" "$R_DIR"
"$AAPT" "${aapt_args[@]}" -J "$tmp_r"
# Touch R.java files only when their content changes, so javac's stale check stays quiet.
(cd "$tmp_r" && find . -name R.java) | while read -r f; do
  cmp -s "$tmp_r/$f" "$R_DIR/$f" || { mkdir -p "$(dirname "$R_DIR/$f")"; cp "$tmp_r/$f" "$R_DIR/$f"; }
done
(cd "$R_DIR" && find . -name R.java) | while read -r f; do
  [ -f "$tmp_r/$f" ] || rm -f "$R_DIR/$f"
done
rm -rf "$tmp_r"
