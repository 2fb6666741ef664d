#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs are copied to target/aar/{main,test}.
# Unpacks them (classes.jar onto the main or test class path), packages src/main/res with every
# AAR's res into target/resources.ap_ with Debian's aapt, generates R for the AARs' packages only,
# points Robolectric at the resources file, and makes the stand-in host's TLS key.
set -euo pipefail
t=target
rm -rf $t/aar-unpacked
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for scope in main test; do
    classes=$t/classes
    [ $scope = test ] && classes=$t/test-classes
    for aar in $t/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        d=$t/aar-unpacked/$(basename "$aar" .aar)
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $classes
        if [ $scope = main ] && [ -d "$d/res" ]; then
            # aapt v1 takes no <id name="x"/> shorthand.
            find "$d/res" -name '*.xml' -path '*values*' \
                -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx androidx.appcompat | sort -u | paste -sd:)
aapt package -f --auto-add-overlay -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/generated-sources/r \
    --custom-package androidx.appcompat --extra-packages "$extra"
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties

rm -f $t/stub.p12
keytool -genkeypair -keystore $t/stub.p12 -storetype PKCS12 -storepass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.servers.example \
    -ext SAN=dns:api.servers.example,dns:api.faqhost.example 2>/dev/null
