#!/usr/bin/env bash
# Compiles the given files (Kotlin and Java together) against the libraries and the classes of the
# last build/grow.py run, into OUTDIR, and prints the errors:  bash build/check.sh OUTDIR FILE...
cd "$(dirname "$0")/.." && exec python3 build/grow.py check "$@"
