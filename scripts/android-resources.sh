#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class paths and runs aapt, which makes R
# (for the app and for each AAR package) and the resources apk that Robolectric loads.
set -euo pipefail
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=()
packages=(android.support.design)
for aar in "$T"/aar/*.aar; do
    d="${aar%.aar}"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
        rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    fi
    case "$(basename "$d")" in
        androidx.test*) dest="$T/test-classes" ;;
        *) dest="$T/classes" ;;
    esac
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$dest"
    case "$(basename "$d")" in
        com.android.support*)
            [ -d "$d/res" ] && res_args+=(-S "$d/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
            ;;
    esac
done
out="$T/resources.ap_"
if [ -f "$out" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res src/main/assets -newer "$out" 2>/dev/null | head -1)" ]; then
    exit 0
fi
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$T/generated-sources/r" -F "$out"
