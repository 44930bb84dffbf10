#!/bin/sh
# Builds the stand-in native reward library (maltese.c beside this file) with gcc for this
# machine's architecture into DIR, under the name NativeLib.kt loads.
# usage: build.sh PROJECT_DIR JAVA_HOME DIR
set -e
src="$1/src/main/java/com/fendabex/drariria/maltese/NativeLib.kt"
name=$(sed -n 's/.*System\.loadLibrary("\([^"]*\)").*/\1/p' "$src")
[ -n "$name" ] || { echo "no System.loadLibrary name in $src" >&2; exit 1; }
mkdir -p "$3"
gcc -shared -fPIC -O2 -Wall -I"$2/include" -I"$2/include/linux" -o "$3/lib$name.so" "$1/stubs/nativelib/maltese.c"
