@echo off
echo hello from Sample Tools: %*
