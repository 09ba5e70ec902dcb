#!/bin/bash
# Prints the errors of the last cycle-check.sh run that are in the given files (paths under
# src/main/java), e.g. the cycle gaps this branch wrote.
for f in "$@"; do grep -A4 "^$f:[0-9]*: error" /tmp/cycb-javac.txt; done
