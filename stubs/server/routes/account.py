"""Account area: the passport (SMS, WeChat and QR-code login, logout), the account's children and
its settings.

An SMS code is issued per phone (as the app sends it: encrypted or plain), logged as a gateway would
send it, and only that code is accepted for that phone. A phone unknown to data/account.json gets a
new account with no children (the app then adds its default child)."""
import base64
import binascii
import random
import time

from server import ROUTES, route, data, state, log, album

PASSPORT = r'passport\..*|mobile\..*'


def acc():
    if 'accounts' not in state:
        state.update(accounts={a['uid']: dict(a, children=[dict(c) for c in a['children']])
                               for a in data('account')['accounts']},
                     sms={}, biz={}, tokens={}, last_sms={}, next_id=[40001])
    return state


def account_for(req):
    """The account the request names by its token cookie ("<env>&_token=<uid>&<token>") as sign-in issued it (an
    ended token names nobody), or, on a test's own call to a /stand-in/ route, by its uid parameter; else None."""
    s = acc()
    token = next((v.split('&')[-1] for k, v in req.cookies.items() if k.endswith('_token')), '')
    uid = s['tokens'].get(token, 0) or (req.int('uid', 0) if req.path.startswith('/stand-in/') else 0)
    return s['accounts'].get(uid)


def phone_of(mobile):
    """The number behind the app's "encrypted" mobile (the signer's stand-in hands it over as Base64),
    or the text as sent."""
    try:
        plain = base64.b64decode(mobile, validate=True).decode('utf-8')
        return plain if plain.replace('-', '').isdigit() else mobile
    except (binascii.Error, UnicodeDecodeError, ValueError):
        return mobile


def new_id():
    s = acc()
    s['next_id'][0] += 1
    return s['next_id'][0]


@route('/mobile/nonce/{ts}', host=PASSPORT)
def nonce(req):
    return {'ret': 0, 'msg': '0', 'nonce': 'n%d' % random.randrange(10 ** 9)}


@route('/mobile/sms/v3/send', host=PASSPORT)
def send_sms(req):
    mobile = req.arg('mobile') or ''
    if not mobile.strip():
        return {'ret': 1005, 'msg': '手机号不能为空'}
    code = '%06d' % random.randrange(10 ** 6)
    acc()['sms'][mobile] = code
    state['last_sms'] = {'mobile': phone_of(mobile), 'code': code}
    log('SMS to', phone_of(mobile), 'code', code)
    return {'ret': 0, 'msg': '发送成功'}


@route('/stand-in/sms/last')
def last_sms(req):
    """The gateway's outbox: the last code sent (for a test that reads its SMS)."""
    return acc()['last_sms']


@route('/mobile/sms/v2/verify', host=PASSPORT)
def verify_sms(req):
    mobile, code = req.arg('mobile') or '', req.arg('code') or ''
    if not code or acc()['sms'].get(mobile) != code:
        return {'ret': 1010, 'msg': '验证码错误'}
    del state['sms'][mobile]
    key = 'bk%d' % random.randrange(10 ** 9)
    state['biz'][key] = mobile
    return {'ret': 0, 'msg': '0', 'bizKey': key}


@route('/mobile/login/quick/v2', host=PASSPORT)
def login_quick(req):
    s = acc()
    mobile = s['biz'].pop(req.arg('smsKey') or '', None)
    if mobile is None:
        return {'ret': 1011, 'msg': '验证已过期，请重新获取验证码'}
    phone = phone_of(mobile)
    a = next((x for x in s['accounts'].values() if x['phone'] == phone), None)
    if a is None:
        uid = new_id()
        a = s['accounts'][uid] = {'uid': uid, 'phone': phone, 'nickname': '新用户', 'children': []}
    return logged_in(a)


def logged_in(a):
    """The passport's login answer for account a, with a new token."""
    s = acc()
    token = 't%d_%d' % (a['uid'], random.randrange(10 ** 9))
    s['tokens'][token] = a['uid']
    p = a.get('phone', '')
    return {'ret': 0, 'msg': '0', 'uid': a['uid'], 'token': token, 'mNickname': a['nickname'],
            'mobileMask': p[:3] + '****' + p[-4:] if len(p) >= 7 else p, 'toSetPwd': False, 'isFirst': not a['children']}


@route('/thirdparty-mobile/v1/auth/{third}/accessByCode', host=PASSPORT, method='POST')
def access_by_code(req):
    """WeChat's sign-in code ("wxcode-<openid>", as the WeChat stand-in hands it) exchanged for a key."""
    code = req.arg('code') or ''
    if not code.startswith('wxcode-') or len(code) == 7:
        return {'ret': 0, 'code': 40029, 'msg': '授权码无效'}
    key = 'wk%d' % random.randrange(10 ** 9)
    acc()['biz'][key] = code[7:]
    return {'ret': 0, 'code': 0, 'msg': '0', 'key': key}


@route('/mobile/login/thirdparty/v1', host=PASSPORT, method='POST')
def login_thirdparty(req):
    """Logs in the account bound to the key's WeChat user; an unknown one gets a new account."""
    s = acc()
    openid = s['biz'].pop(req.arg('key') or '', None)
    if openid is None:
        return {'ret': 1011, 'msg': '授权已过期，请重新登录'}
    a = next((x for x in s['accounts'].values() if x.get('wechat') == openid), None)
    if a is None:
        uid = new_id()
        a = s['accounts'][uid] = {'uid': uid, 'wechat': openid, 'nickname': '微信用户', 'children': []}
    return logged_in(a)


@route('/mobile/v1/thirdparty/getBindStatus', host=PASSPORT)
def bind_status(req):
    """The account's WeChat binding, if any."""
    a = account_for(req) or {}
    bound = [{'thirdpartyName': 'weixin', 'nickname': a.get('wechatName', '微信用户')}] if a.get('wechat') else []
    return {'ret': 0, 'msg': '0', 'bindStatuses': bound}


route('/mobile/v1/thirdparty/{third}/token', host=PASSPORT, method='POST')(nonce)


@route('/mobile/v1/thirdparty/bind', host=PASSPORT, method='POST')
def bind_third(req):
    """Binds the WeChat user behind the key (from accessByCode) to the requesting account."""
    a, openid = account_for(req), acc()['biz'].pop(req.arg('key') or '', None)
    if a is None or openid is None:
        return {'ret': 1011, 'msg': '授权已过期，请重新绑定'}
    if any(x.get('wechat') == openid for x in state['accounts'].values()):
        return {'ret': 2004, 'msg': '该微信已绑定其他账号'}
    a['wechat'] = openid
    return {'ret': 0, 'msg': '0'}


@route('/mobile/v1/thirdparty/{third}/unbind', host=PASSPORT, method='POST')
def unbind_third(req):
    a = account_for(req)
    if a is None or not a.get('wechat'):
        return {'ret': 2005, 'msg': '未绑定微信'}
    a.pop('wechat')
    return {'ret': 0, 'msg': '0'}


@route('/mobile/logout', host=PASSPORT)
@route('/kids/account/logout')
def logout(req):
    """Ends the token that the request's token cookie names (as logged_in issued it)."""
    acc()['tokens'].pop(next((v.split('&')[-1] for k, v in req.cookies.items() if k.endswith('_token')), ''), None)
    return {'ret': 0, 'msg': '0'}


@route('/kids/account/children')
def children(req):
    a = account_for(req)
    if a is None:
        return {'ret': 50, 'msg': '请先登录'}
    # paidStatus 5 a member (with a paid membership order of its own, routes/record.py member), 2 one that never was;
    # no product is SVIP (data/payment.json), so none is an SVIP member
    vip = next(fn for *_, fn in ROUTES if fn.__name__ == 'sound_card').__globals__['member'](a['uid'])
    parent = {'uid': a['uid'], 'paidStatus': '5' if vip else '2', 'svipPaidStatus': '2', 'vipType': 1 if vip else 0, 'status': 1,
              'isSignCashBackUser': a.get('isSignCashBackUser', 0),
              'privileges': {'openAccount': False, 'hasScan': 0}}
    return {'ret': 0, 'msg': '0', 'data': {'parent': parent, 'children': a['children']}}


def child_fields(req, child):
    for name in ('nickName', 'birthday', 'logoPic'):
        if req.arg(name) is not None:
            child[name] = req.arg(name)
    if req.arg('sex') is not None:
        child['sex'] = req.int('sex')
    if req.arg('ageGroupId') is not None:
        child['ageGroupId'] = child['newAgeGroupId'] = req.int('ageGroupId')
    if (req.arg('birthday') or '')[:4].isdigit():  # the group of the birthday's age in years, as home.py's age_group
        age, groups = time.gmtime().tm_year - int(req.arg('birthday')[:4]), data('home')['ageGroups']
        child['ageGroupId'] = child['newAgeGroupId'] = (groups[0] if age < 3 else groups[1] if age < 6 else groups[2])['id']
    return child


@route('/kids/account/child/add', method='POST')
def add_child(req):
    a = account_for(req)
    if a is None:
        return {'ret': 50, 'msg': '请先登录'}
    if not (req.arg('nickName') or '').strip() and a['children']:
        return {'ret': 1, 'msg': '请填写宝贝昵称'}
    a['children'].append(child_fields(req, {'id': new_id(), 'sex': 0, 'nickName': '宝贝'}))
    return {'ret': 0, 'msg': '0', 'data': {'toastMessage': '添加成功'}}


@route('/kids/account/child/modify', method='POST')
def modify_child(req):
    a = account_for(req)
    child = next((c for c in a['children'] if c['id'] == req.int('babyId')), None) if a else None
    if child is None:
        return {'ret': 1, 'msg': '宝贝不存在'}
    child_fields(req, child)
    return {'ret': 0, 'msg': '0', 'data': {'toastMessage': '修改成功'}}


@route('/kids/account/child/remove', method='POST')
def remove_child(req):
    a = account_for(req)
    if a is None or len(a['children']) <= 1:
        return {'ret': 1, 'msg': '至少保留一个宝贝'}
    a['children'] = [c for c in a['children'] if c['id'] != req.int('babyId')]
    return {'ret': 0, 'msg': '0'}


@route('/mobile/user/listeningReport/overviewReport')
def overview_report(req):
    """The Me tab's listening overview from the account's plays (the player's reports, routes/play.py):
    the tracks heard this week, the albums heard, and today's listening seconds."""
    a = account_for(req)
    if a is None:
        return {'ret': 50, 'msg': '请先登录'}
    plays = [p for p in state.get('play_reports', []) if p['uid'] == a['uid'] and p['trackId']
             and float(p['playedSecs'] or 0) + float(p['duration'] or 0) > 0]  # a refused track reports 0 and 0
    week, today = (lambda t: time.strftime('%G%V', time.localtime(t))), (lambda t: time.strftime('%Y%m%d', time.localtime(t)))
    return {'ret': 0, 'msg': '0', 'data': {'listeningReportLink': 'https://m.audiokids.example/report?uid=%d' % a['uid'],
                                           'listenNumberOfThisWeek': len({p['trackId'] for p in plays if week(p['at']) == week(time.time())}),
                                           'numberOfListenedAlbums': len({p['albumId'] for p in plays}),
                                           'todayListenTime': sum(int(p['duration'] or 0) for p in plays if today(p['at']) == today(time.time()))}}


def version_key(v):
    return tuple(int(x) for x in ''.join(c for c in (v or '0') if c.isdigit() or c == '.').split('.') if x)


@route('/dog-portal/checkOld/app', method='POST')
def check_update(req):
    """The app's update check: the newest version in data/account.json is offered to a client that
    names an older one (a build without a versionName names none and is taken as current)."""
    app = data('account')['app']
    if req.arg('version') in (None, '', 'null') or version_key(req.arg('version')) >= version_key(app['version']):
        return {'ret': 0, 'msg': '0', 'data': {'ret': 0, 'hasNewVersion': False, 'msg': '已是最新版本'}}
    return {'ret': 0, 'msg': '0', 'data': dict(app, ret=0, hasNewVersion=True, needNotify=True, forceUpdate=False)}


def pwd_answer(ok, msg=None):
    return {'ret': 0, 'msg': '0', 'data': {'success': ok, 'errorCode': None if ok else {'code': 1, 'errorMsg': msg}}}


@route('/mobile/user/parentVerification/hasSetPassword')
def has_parent_pwd(req):
    a = account_for(req)
    return pwd_answer(bool(a and a.get('parentPwd')), '未设置密码')


@route('/mobile/user/parentVerification/setPassword', method='POST')
def set_parent_pwd(req):
    a = account_for(req)
    if a is None or not req.arg('password'):
        return pwd_answer(False, '请先登录' if a is None else '请输入密码')
    a['parentPwd'] = req.arg('password')
    return pwd_answer(True)


@route('/mobile/user/parentVerification/verifyPassword', method='POST')
def verify_parent_pwd(req):
    a = account_for(req)
    return pwd_answer(bool(a and a.get('parentPwd')) and a['parentPwd'] == req.arg('password'), '密码错误')


@route('/mobile/user/parentVerification/modifyPassword', method='POST')
def modify_parent_pwd(req):
    a = account_for(req)
    if not (a and a.get('parentPwd')) or a['parentPwd'] != req.arg('beforePassword'):
        return pwd_answer(False, '当前密码错误')
    a['parentPwd'] = req.arg('afterPassword')
    return pwd_answer(True)


@route('/mobile/user/parentVerification/closePassword', method='POST')
def close_parent_pwd(req):
    a = account_for(req)
    if not (a and a.get('parentPwd')) or a['parentPwd'] != req.arg('password'):
        return pwd_answer(False, '密码错误')
    a['parentPwd'] = None
    return pwd_answer(True)


@route('/kids/account/antiAddiction/config')
def anti_addiction_config(req):
    """The listening-time limit (minutes a day; -1 none) that the settings page stored."""
    a = account_for(req)
    return {'ret': 0, 'msg': '0', 'data': {'period': (a or {}).get('period', -1)}}


@route('/kids/h5/anti-addiction/setting')
def anti_addiction_page(req):
    """Stand-in for the H5 settings page: a form that stores the limit through the request below."""
    return 200, ('<html><body><h3>收听时长设置</h3><form method="post" action="/kids/account/antiAddiction/set">'
                 '<input name="period" type="number"> 分钟 <button>保存</button></form></body></html>'), 'text/html;charset=utf-8'


@route('/kids/account/antiAddiction/set', method='POST')
def anti_addiction_set(req):
    a = account_for(req)
    if a is None:
        return {'ret': 50, 'msg': '请先登录'}
    a['period'] = req.int('period', -1)
    return {'ret': 0, 'msg': '0', 'data': {'period': a['period']}}


def black_albums(a):
    """The albums a parent blocked (ids), kept by uid so the album area's detail can tell."""
    return state.setdefault('black_albums', {}).setdefault(a['uid'], [])


@route('/kids/h5/albumBlackList/setting')
def black_list_page(req):
    """Stand-in for the H5 album black-list page: the blocked albums and a form that blocks or unblocks one."""
    a = account_for(req)
    rows = ''.join('<li>%s</li>' % album(i)['title'] for i in (black_albums(a) if a else []))
    return 200, ('<html><body><h3>屏蔽内容</h3><ul>%s</ul><form method="post" action="/kids/h5/albumBlackList/set">'
                 '<input name="albumId"> <select name="block"><option value="1">屏蔽</option><option value="0">取消屏蔽'
                 '</option></select> <button>保存</button></form></body></html>' % rows), 'text/html;charset=utf-8'


@route('/kids/h5/albumBlackList/set', method='POST')
def black_list_set(req):
    a = account_for(req)
    if a is None:
        return {'ret': 50, 'msg': '请先登录'}
    ids, i = black_albums(a), req.int('albumId', 0)
    if not album(i):
        return {'ret': 404, 'msg': '专辑不存在'}
    if req.int('block', 1) and i not in ids:
        ids.append(i)
    elif not req.int('block', 1) and i in ids:
        ids.remove(i)
    return {'ret': 0, 'msg': '0', 'data': ids}


@route('/mobile/user/app/setting/all/black/list/album', method='POST')
def black_list(req):
    """The blocked albums as AlbumBean (InitPlanResourceAndABTest.queryBlackAlbum keeps their ids)."""
    a = account_for(req)
    return {'ret': 0, 'msg': '0', 'data': [{'albumId': i, 'title': album(i)['title'], 'cover': album(i)['cover']}
                                          for i in (black_albums(a) if a else [])]}


SSO_APPS = {'demo-app-key': {'name': '故事小伙伴', 'logo': 'https://images.cdn.example/stand-in/image/4a90e2.png'}}


@route('/kids/sso/thirdAppInfo')
def sso_app(req):
    """The app that asks to sign in with this account (OAuthActivity); an unknown key is refused."""
    app = SSO_APPS.get(req.arg('client_id'))
    return app if app else (400, {'ret': 400, 'msg': '应用未注册'})


@route('/kids/sso/scope')
def sso_scope(req):
    return [{'scope': 'user_info', 'scope_desc': '获得你的昵称和头像'}] if req.arg('client_id') in SSO_APPS else (400, [])


@route('/kids/sso/auth', method='POST')
def sso_auth(req):
    uid, _, token = (req.arg('sso_code') or '').partition('&')
    if req.arg('client_id') not in SSO_APPS or acc()['tokens'].get(token) != int(uid or 0):
        return 401, {'ret': 401, 'msg': '授权失败'}
    return {'access_token': 'sso-%s-%s' % (uid, token[-6:]), 'refresh_token': 'r-' + token[-6:], 'expires_in': 7200,
            'scope': req.arg('scope') or 'user_info', 'uid': int(uid), 'device_id': req.arg('device_id') or ''}


@route('/xmkp-xm-provider-mobile/qrcode/getQrCode')
def qr_code(req):
    """A new sign-in QR code (large screens) that a logged-in phone confirms (routes/devices.py: qr_login_confirm)."""
    qr = 'q%d' % random.randrange(10 ** 9)
    acc().setdefault('qr', {})[qr] = None
    return {'ret': 0, 'msg': '0', 'data': {'qrId': qr, 'qrCode': qr,
                                           'h5Url': 'https://m.app.example/fe-service/policy/scQrLogin?qrId=%s&qrcode=%s' % (qr, qr)}}


@route('/mobile/v1/qrcode/check/{qr}/{ts}')
def qr_check(req):
    """Not scanned yet; once confirmed, the login answer for the confirming account (once)."""
    s = acc()
    if req.params['qr'] not in s.get('qr', {}):
        return {'ret': 32001, 'msg': '二维码已失效'}
    uid = s['qr'][req.params['qr']]
    if uid is None:
        return {'ret': 32000, 'msg': '等待扫码'}
    del s['qr'][req.params['qr']]
    return logged_in(s['accounts'][uid])
