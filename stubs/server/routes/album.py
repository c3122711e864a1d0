"""Album area: album detail and intro, track lists, subscribing."""
from server import ROUTES, route, state, data, album, tracks, page

PAY_TYPE = {'vip': 1, 'paid': 2, 'course': 2}   # AlbumDetailsBean.newPayType; others free (0)


def pay_type(a):
    """An album's newPayType: VIP (1) where the catalogue marks it so, else by its kind, else paid (2) where it has a
    price, whatever its kind."""
    return 1 if a['vip'] else PAY_TYPE.get(a['kind']) or (2 if a['price'] else 0)


def subscribed(req):
    """The asking account's subscribed album ids (kept by uid, as routes/usercontent.py lists them)."""
    return state.setdefault('subscriptions', {}).setdefault(play('uid')(req), [])


def blocked(req):
    """The albums the requesting account blocked (the account area's black-list page keeps them by uid)."""
    return state.get('black_albums', {}).get(play('uid')(req), [])


def track_json(t, paid=()):
    """A track as TrackWrapper reads it (vipType 0 is free, as Track.isFree checks); a paid album's free
    track is its sample (isTryOut); a read-aloud album's tracks are texts to read (recordType 1); a free track
    or one of an album in paid (the albums the asking account may hear whole) is authorized; one the catalogue has
    off the shelf ("status" 0) says so."""
    a = album(t['albumId'])
    sample = t['free'] and a['kind'] != 'free'
    return {'trackSourceId': t['id'], 'trackUid': t['id'], 'recordId': t['id'], 'albumId': t['albumId'],
            'title': t['title'], 'no': t['index'], 'duration': t['duration'], 'isFree': t['free'],
            'isPaid': not t['free'], 'vipType': 0 if t['free'] else pay_type(a),
            'isAuthorized': t['free'] or t['albumId'] in paid, 'isTryOut': sample,
            'sampleDuration': t['duration'] if sample else 0,
            'isVideo': a['kind'] == 'video', 'status': t.get('status', 1), 'playCount': 100, 'recordType': 1 if a.get('read') else 0}


def play(name):
    """The delivery's own name (routes/play.py): the asking account (uid), what it bought (bought), what it may hear (opened)."""
    return next(fn for *_, fn in ROUTES if fn.__name__ == 'paid_play_info').__globals__[name]


@route('/mobile/album/album/v4/queryAlbumDetail')
def album_detail(req):
    a = album(req.arg('albumId'))
    if not a:
        return {'ret': 404, 'msg': '专辑不存在', 'data': None}
    kind, price = a['kind'], int(round(a['price'] * 100))  # in fen, as the payment panel reads it
    paid = a['id'] in play('bought')(req)
    pay = {'albumId': a['id'], 'albumName': a['title'], 'price': price, 'vipPrice': price * 4 // 5,
           'title': a['title'], 'isFinished': True} if price else None
    return {'ret': 0, 'msg': '', 'data': {
        'albumDetail': {'albumId': a['id'], 'albumUid': 1, 'title': a['title'], 'coverPath': a['cover'],
                        'newPayType': pay_type(a), 'vipType': pay_type(a),
                        'albumType': 2 if kind == 'picbook' else 0, 'isClass': kind == 'course',
                        'playCount': 12000, 'subscriptionCount': 300, 'trackCount': len(tracks(a['id'])),
                        'isSubscibe': a['id'] in subscribed(req), 'status': a.get('status', 1), 'isFinished': 2,
                        'hasFreeTrack': True, 'isAuthorized': kind == 'free' or play('opened')(req, a), 'shortIntro': a['intro'],
                        'isLearnPracticeAlbum': str(a['id']) in data('reading')['quizzes'],
                        'paymentInfo': pay, 'sourceId': a['id'], 'signType': 1 if a.get('punch') else 0,
                        'signAlbumActivityId': (a.get('punch') or {}).get('activityId', 0), 'levelInfo': level(a)},
        'simpleKnowledge': simple_knowledge(req, a), 'isPurchased': paid, 'isSinglePurchased': paid, 'inAlbumBlackList': a['id'] in blocked(req),
        'whetherHasBulletScreen': 1 if a.get('bullets') else 0, 'videoAlbum': kind == 'video', 'headShowDetailTags': [
            {'tagName': a['tag'], 'tagId': 1}, {'tagName': a['ageGroup'], 'tagId': 2}]}}


def cards(req, album_id):
    """The album's knowledge cards (reading.json, routes/reading.py), each unlocked once the asking child read its chapter."""
    return next(fn for *_, fn in ROUTES if fn.__name__ == 'album_knowledge').__globals__['knowledge_cards'](req, album_id)


def level(a):
    """A practice album's level (LevelInfoBean): one step per three years of its age group ("3-6岁" is L2); None for others."""
    if not data('reading')['knowledgeCards'].get(str(a['id'])):
        return None
    return {'level': int(a['ageGroup'].split('-')[0]) // 3 + 1, 'ageAppropriate': a['ageGroup']}


def simple_knowledge(req, a):
    """The album page's knowledge area (SimpleKnowledgeBean): how many points its cards teach and their names; None without cards."""
    names = [c['knowledgeName'] for c in cards(req, a['id'])]
    return {'totalCount': len(names), 'points': names} if names else None


@route('/mobile/album/album/knowledge/info', method='POST')
def knowledge_info(req):
    """The album's knowledge points (KnowledgePointInfo) by card type (knowledgeTypeName) with their words; total is how
    many the asking child learned (the cards acquired, as the player's knowledge list counts them); link, the level's page
    (an H5 page of routes/web.py)."""
    a = album(req.arg('sourceId'))
    if not a:
        return {'ret': 404, 'msg': '专辑不存在', 'data': None}
    tabs = {}
    for c in cards(req, a['id']):
        tabs.setdefault(c['knowledgeTypeName'], []).append(c)
    lv = level(a)
    return {'ret': 0, 'msg': '', 'data': {
        'level': 'L%d' % lv['level'] if lv else '', 'link': lv and 'https://m.audiokids.example/kids/h5/level?level=%d' % lv['level'],
        'total': sum(c['isUnlocked'] for cs in tabs.values() for c in cs),
        'categoryInfos': [{'name': n, 'count': str(len(cs)), 'words': [c['knowledgeName'] for c in cs]} for n, cs in tabs.items()]}}


@route('/kids/content/newer-recommend-album-info')
def newer_recommend(req):
    """The album offered on a new listener's player bar (the first free one), with its first track."""
    a = next(x for x in data('catalogue')['albums'] if x['kind'] == 'free')
    ts = tracks(a['id'])
    return {'ret': 0, 'msg': '', 'data': {'guideIntroduction': a['intro'], 'albumDetail': {
        'albumId': a['id'], 'albumUid': 1, 'title': a['title'], 'coverPath': a['cover'], 'status': 1, 'isFinished': 2,
        'signType': 1 if a.get('punch') else 0, 'signAlbumActivityId': (a.get('punch') or {}).get('activityId', 0)},
        'trackRecordResponse': {'currentPage': 1, 'pageSize': 1, 'totalSize': len(ts), 'trackRecordList': [track_json(ts[0])]}}}


@route('/mobile/album/album/queryAlbumRichInfo')
def album_intro(req):
    a = album(req.arg('albumId'))
    return {'ret': 0, 'msg': '', 'data': {'textPictures': [{'title': '简介', 'content': a['intro'], 'type': 1}]
                                          if a else []}}


def recommend_json(a):
    """An album as AlbumRecommendBean reads it."""
    return {'albumId': a['id'], 'albumUid': 1, 'title': a['title'], 'coverPath': a['cover'], 'shortIntro': a['intro'],
            'albumType': 2 if a['kind'] == 'picbook' else 0, 'isFinished': 2, 'playCount': 12000, 'position': 0,
            'labels': [a['tag']], 'status': '1'}


@route('/mobile/album/album/similarRecommend/list')
@route('/mobile/album/album/exitRetention/list')
def album_recommend(req):
    """Other albums of the same age group, for the album page's recommend tab and its leaving prompt."""
    a = album(req.arg('id'))
    others = [recommend_json(o) for o in data('catalogue')['albums'] if a and o['id'] != a['id']
              and o['ageGroup'] == a['ageGroup']]
    return {'ret': 0, 'msg': '', 'data': {'showExitRetentionList': 1, 'list': others, 'showButton': 0,
                                          'ageRange': a and a['ageGroup'], 'otherUserListenAlbumList': others,
                                          'highlyRecommendAlbumList': others}}


@route('/mobile/album/trackRecord/queryRecommendAlbum', method='POST')
def player_recommend(req):
    """Albums for the asked track's listeners (the other albums of its album's age group), a page at a time, as
    PlayerRecommendAlbumInfo reads them (labelType 1 VIP, 2 单购, 0 免费); an unknown track has none."""
    t = next((x for x in data('catalogue')['tracks'] if str(x['id']) == str(req.arg('trackId'))), None)
    a = t and album(t['albumId'])
    others = [o for o in data('catalogue')['albums'] if a and o['id'] != a['id'] and o['ageGroup'] == a['ageGroup']]
    number, size = req.int('currentPage', 1), req.int('pageSize', 20)
    part, total = page(others, number, size)
    return {'ret': 0, 'msg': '', 'data': {
        'componentTitle': '喜欢这个故事的人也喜欢', 'isLast': number * size >= total,
        'recommendType': req.int('recommendType', 1),
        'recommendAlbumList': [{'albumId': o['id'], 'albumType': 2 if o['kind'] == 'picbook' else 0,
                                'coverPath': o['cover'], 'labelType': 1 if o['vip'] else 2 if o['price'] else 0,
                                'sourceId': o['id'], 'title': o['title'], 'trackPlay': 12000} for o in part]}}


@route('/kids/content/tracks')
@route('/kids/content/sample-tracks')
@route('/mobile/album/v2/trackRecord/queryTrackRecordsByAlbumIdAndUid', method='POST')  # a speaker delivery's first track
def album_tracks(req):
    items, a = tracks(req.arg('albumId')), album(req.arg('albumId'))
    if str(req.arg('asc', 'true')).lower() == 'false':
        items = items[::-1]
    size = req.int('pageSize', 20)
    part, total = page(items, req.int('currentPage', 1), size)
    return {'ret': 0, 'msg': '', 'data': {'currentPage': req.int('currentPage', 1), 'pageSize': size,
                                          'totalSize': total,
                                          'trackRecordList': [track_json(t, [a['id']] if a and play('opened')(req, a) else [])
                                                              for t in part]}}


@route('/mobile/user/subscribe/add')
@route('/mobile/user/subscribe/cancel')
def subscribe(req):
    album_id = req.int('albumId')
    if not album(album_id):
        return {'ret': 404, 'msg': '专辑不存在', 'data': None}
    ids = subscribed(req)
    if req.path.endswith('/add') and album_id not in ids:
        ids.insert(0, album_id)
    elif req.path.endswith('/cancel') and album_id in ids:
        ids.remove(album_id)
    return {'ret': 0, 'msg': '', 'data': {'albumId': album_id, 'success': True, 'type': req.int('type')}}
