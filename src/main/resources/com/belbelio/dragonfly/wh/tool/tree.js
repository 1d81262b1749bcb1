// Component tree of "listcomponents --html": node<n> holds the children of component n, img<n> is its
// open/closed icon. Nodes are numbered from 0 without gaps.
function setNode(n, open) {
  document.getElementById("node" + n).style.display = open ? "block" : "none";
  document.getElementById("img" + n).src = open ? "open.gif" : "closed.gif";
}

function toggleNode(n) {
  var node = document.getElementById("node" + n);
  if (node) setNode(n, node.style.display != "block");
}

function setAll(open) {
  for (var n = 0; document.getElementById("node" + n); n++) setNode(n, open);
}

function expandAll() { setAll(true); }

function collapseAll() { setAll(false); }
