#!/usr/bin/env python3
"""Prints the README's "Left out for good" list from build-list.txt (its left-out-for-good side)."""
import os
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
sec, why, rows = None, None, []
for line in open(os.path.join(root, "build-list.txt"), encoding="utf-8"):
    line = line.rstrip("\n")
    if line.startswith("# =="):
        sec = "good" if "for good" in line else "notyet"
    elif line.startswith("#"):
        why = line[2:]
    elif line and sec == "good":
        rows.append(f"- `{line.replace('com/milazo/parmismobile/', '').replace('?', '$')}`: {why}")
print("\n".join(rows))
