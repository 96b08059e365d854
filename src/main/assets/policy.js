// The functions PrivacyActivity calls to fill in the policy pages.
function fill(c, t) { var e = document.getElementsByClassName(c); for (var i = 0; i < e.length; i++) e[i].textContent = t; }
function setCompany(t) { fill('company', t); }
function textModify(t) { fill('app', t); }
function setVipContent(t) { fill('vip', '会员权益：' + t); }
function setNotice(t) { fill('notice', t); }
function setQQ(t) { fill('qq', t); }
